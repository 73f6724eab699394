package com.prinero.auvilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.common.HashUtils;
import com.prinero.auvilink.server.PushServer;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.testing.PushSupport;
import com.prinero.auvilink.utils.InstallationIdUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.net.SocketAddress;
import java.util.Arrays;
import java.util.LinkedHashSet;

/** The push jobs (survey jobs 22, 71-76), each run from the app's start against the push server replacement. */
@RunWith(AuviTestRunner.class)
public class PushJobsTest {
    static PushServer push;

    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
        push = PushSupport.startPushServer();
    }

    @Before
    public void forgetPhones() {
        push.clear();
    }

    static byte[] phoneUuid() throws Exception {
        return HashUtils.md5Bytes(InstallationIdUtil.getInstallationId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void job22_registersThisPhoneForItsDevicesAlarms() throws Exception {
        String id = Harness.backend.addUser("13800000022", "pass1234");
        Harness.backend.addDevice(id, "CAMERA0000000001", "Front", "123456", "0");
        Harness.backend.addDevice(id, "BELL000000000001", "Door", "admin", "1");
        Harness.login("13800000022", "pass1234");
        Harness.waitFor(() -> push.devicesOf(id).size() == 2, 10000);
        assertEquals(new LinkedHashSet<String>(Arrays.asList("CAMERA0000000001", "BELL000000000001")), push.devicesOf(id));
    }

    @Test
    public void job73_keepsThePushConnectionAlive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Harness.startApp();
        PushSupport.runStartedServices();
        byte[] uuid = phoneUuid();
        Harness.waitFor(() -> push.address(uuid) != null, 5000);
        SocketAddress first = push.address(uuid);
        assertNotNull(first);

        ShadowAlarmManager.ScheduledAlarm tick = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(300000, tick.getIntervalMs());
        tick.operation.send();
        Harness.idle(100);
        PushSupport.runStartedServices();
        assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Harness.idle(100);
        assertNotNull(shadowOf(app).peekNextStartedService());
        PushSupport.runStartedServices();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Harness.idle(100);
        PushSupport.runStartedServices();
        Harness.waitFor(() -> !first.equals(push.address(uuid)), 5000);
        assertNotEquals(first, push.address(uuid));
    }
}
