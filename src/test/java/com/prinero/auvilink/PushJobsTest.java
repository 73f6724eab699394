package com.prinero.auvilink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.bean.EventBean;
import com.prinero.auvilink.common.HashUtils;
import com.prinero.auvilink.ddpush.service.ExtendedPushPacket;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.server.PushServer;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.testing.PushSupport;
import com.prinero.auvilink.utils.InstallationIdUtil;

import p2ptran.sdk.p2ptransdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.lidroid.xutils.DbUtils;
import com.prinero.auvilink.activity.BellCallActivity;
import com.prinero.auvilink.activity.BellCallPlayActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashSet;

/** The push jobs (survey jobs 22, 71-76), each run from the app's start against the push server replacement. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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


    /** A user with the given devices ("UID:type") logs in from the app's start; returns once the push server can reach the phone. */
    static DeviceListActivity loginWithPush(String user, String... devices) throws Exception {
        String id = Harness.backend.addUser(user, "pass1234");
        for (String d : devices) // the simulated camera's own password (Harness.CAMERAS)
            Harness.backend.addDevice(id, d.split(":")[0], "Dev " + d.split(":")[1],
                    Harness.CAMERAS.split(d.split(":")[0] + ":")[1].split("[:,]")[0], d.split(":")[1]);
        DeviceListActivity list = Harness.login(user, "pass1234");
        PushSupport.runStartedServices();
        Harness.waitFor(() -> push.phonesOf(id) > 0 && push.devicesOf(id).size() == devices.length, 10000);
        return list;
    }

    /** Another user's phone asks the backend for something (action, device id, then name/value pairs). */
    static JSONObject otherPhone(String userId, String action, String deviceId, String... pairs) throws Exception {
        JSONObject q = new JSONObject().fluentPut("action", action).fluentPut("device_id", deviceId)
                .fluentPut("user_id", userId).fluentPut("user_pass", Harness.backend.password(userId));
        for (int i = 0; i < pairs.length; i += 2) q.put(pairs[i], pairs[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Harness.backend.port() + "/ipc")
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.getOutputStream().write(q.toJSONString().getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The device list's row showing this UID. */
    static View row(DeviceListActivity list, String uid) {
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.list_device);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (uid.equals(((TextView) rows.getChildAt(i).findViewById(R.id.info)).getText().toString()))
                return rows.getChildAt(i);
        return null;
    }

    /** The unread count a device's row shows. */
    static String badge(DeviceListActivity list, String uid) {
        View count = row(list, uid).findViewById(R.id.event_tips_num);
        return count.getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    static Notification notification(int id) {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    static String text(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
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

    @Test
    public void job74_alarmPushesAreStoredCountedAndNotified() throws Exception {
        DeviceListActivity list = loginWithPush("13800000074", "CAMERA0000000001:0", "BELL000000000001:1");
        assertEquals(1, push.raiseAlarm("CAMERA0000000001", 3, 0));
        Harness.waitFor(() -> notification(19) != null, 5000);
        assertEquals(list.getString(R.string.tv_move_senser) + "/" + list.getString(R.string.movesenser_content), text(notification(19)));
        push.raiseAlarm("BELL000000000001", 2, 15);
        Harness.waitFor(() -> notification(18) != null, 5000);
        assertEquals(list.getString(R.string.text_battery) + "/" + list.getString(R.string.battery_not_enough) + "15%", text(notification(18)));
        push.raiseAlarm("BELL000000000001", 4, 0);
        Harness.waitFor(() -> notification(20) != null, 5000);
        assertEquals(list.getString(R.string.tv_body_sensity) + "/" + list.getString(R.string.bodysensity_content), text(notification(20)));
        Harness.waitFor(() -> "2".equals(badge(list, "BELL000000000001")), 5000);
        assertEquals("1", badge(list, "CAMERA0000000001"));
        assertEquals("2", badge(list, "BELL000000000001"));
        assertEquals(3, push.eventAcks.size());
    }

    @Test
    public void job75_alarmNotificationOpensTheAlarmList() throws Exception {
        DeviceListActivity list = loginWithPush("13800000075", "CAMERA0000000001:0");
        push.raiseAlarm("CAMERA0000000001", 3, 0);
        Harness.waitFor(() -> notification(19) != null, 5000);
        notification(19).contentIntent.send();
        Harness.idle(100);
        Activity events = Harness.follow(list);
        assertEquals(EventListActivity.class, events.getClass());
        Harness.idle(500);
        ListView rows = (ListView) events.findViewById(R.id.list_check_event);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(list.getString(R.string.tv_move_senser),
                ((TextView) rows.getChildAt(0).findViewById(R.id.event_tittle)).getText().toString());
    }

    @Test
    public void job76_sharedUnsharedAndTakenOverNoticesReloadTheList() throws Exception {
        String owner = Harness.backend.addUser("13900000076", "pass1234");
        Harness.backend.addDevice(owner, "CAMERA0000000001", "Garden", "123456", "0");
        DeviceListActivity list = loginWithPush("13800000076", "BELL000000000001:1");
        String me = Harness.backend.userId("13800000076");

        otherPhone(owner, "share_device", "CAMERA0000000001", "shared_user_name", "13800000076", "ref_name", "Neighbour");
        assertEquals(1, push.deliver(103, me, "CAMERA0000000001"));
        Harness.waitFor(() -> row(list, "CAMERA0000000001") != null, 5000);
        assertEquals(list.getString(R.string.get_share), Harness.toast());
        assertEquals(list.getString(R.string.share) + "/" + list.getString(R.string.get_share), text(notification(0x67)));
        assertEquals(list.getString(R.string.shared_from) + "13900000076" + list.getString(R.string.share1),
                ((TextView) row(list, "CAMERA0000000001").findViewById(R.id.title)).getText().toString());

        otherPhone(owner, "unshare_device", "CAMERA0000000001", "shared_user_id", me);
        push.deliver(104, me, "CAMERA0000000001");
        Harness.waitFor(() -> row(list, "CAMERA0000000001") == null, 5000);
        assertEquals(list.getString(R.string.cancel_share), Harness.toast());
        assertEquals(list.getString(R.string.share) + "/" + list.getString(R.string.cancel_share), text(notification(0x68)));

        otherPhone(owner, "add_device", "BELL000000000001", "device_name", "Door", "device_pass", "admin", "device_type", "1");
        push.deliver(105, me, "BELL000000000001");
        Harness.waitFor(() -> row(list, "BELL000000000001") == null, 5000);
        assertEquals(list.getString(R.string.unbind_device), Harness.toast());
        assertEquals(list.getString(R.string.unbind_device_tips) + "/" + list.getString(R.string.unbind_device), text(notification(0x69)));
    }

    /** The phone's default ringtone, as the media framework would find it; returns the players the app makes. */
    static List<MediaPlayer> ringtoneAvailable() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** Waits for the ring the push service opens, and starts it as Android would. */
    static ActivityController<BellCallActivity> callScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(BellCallActivity.class.getName(), call.getComponent().getClassName());
        return Robolectric.buildActivity(BellCallActivity.class, call).setup();
    }

    @Test
    public void job71_doorbellRingOpensTheCallScreenRingingAndVibrating() throws Exception {
        List<MediaPlayer> players = ringtoneAvailable();
        loginWithPush("13800000071", "BELL000000000001:1");
        push.raiseAlarm("BELL000000000001", 1, 0);
        ActivityController<BellCallActivity> call = callScreen();
        ShadowVibrator vibrator = shadowOf((Vibrator) call.get().getSystemService(Context.VIBRATOR_SERVICE));
        assertArrayEquals(new long[] {3000, 3000}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(players.get(0).isLooping());
        Harness.screenshot(call.get(), "job71_ring");

        call.get().findViewById(R.id.btn_cancel).performClick();
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        assertTrue(vibrator.isCancelled());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void job72_watchesAndTalksToTheDoorbell() throws Exception {
        ringtoneAvailable();
        loginWithPush("13800000072", "BELL000000000001:1");
        push.raiseAlarm("BELL000000000001", 1, 0);
        BellCallActivity call = callScreen().get();
        call.findViewById(R.id.btn_call).performClick();
        BellCallPlayActivity play = Harness.follow(call);
        Harness.waitFor(() -> play.findViewById(R.id.buffering_progress).getVisibility() == View.GONE, 10000);
        TextView callTime = (TextView) play.findViewById(R.id.bell_play_time);
        Harness.idle(1000);
        String before = callTime.getText().toString();
        Harness.idle(1000);
        assertTrue(before.matches("00:0\\d") && !before.equals(callTime.getText().toString()));
        assertEquals(1, ((ViewGroup) play.findViewById(R.id.layOutVideo)).getChildCount());
        Harness.screenshot(play, "job72_doorbell");
        Harness.waitFor(() -> p2ptransdk.TalkBytes("BELL000000000001") > 0, 5000);
        assertTrue(p2ptransdk.TalkBytes("BELL000000000001") > 0);

        play.findViewById(R.id.img_mac).performClick();
        assertEquals(play.getString(R.string.close_mac), Harness.toast());
        play.findViewById(R.id.img_voice).performClick();
        assertEquals(play.getString(R.string.close_voice), Harness.toast());
    }

    @Test
    public void ringRules_userSettingsOldRingsAndAPlayerOnTop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<MediaPlayer> players = ringtoneAvailable();
        DeviceListActivity list = loginWithPush("13800000171", "BELL000000000001:1");
        list.findViewById(R.id.common_header_right).performClick();
        Activity info = Harness.follow(list);
        info.findViewById(R.id.ll_setting).performClick();
        Activity settings = Harness.follow(info);
        settings.findViewById(R.id.set_bell).performClick();
        settings.findViewById(R.id.set_shock).performClick();
        push.raiseAlarm("BELL000000000001", 1, 0);
        ActivityController<BellCallActivity> call = callScreen();
        assertTrue(players.isEmpty());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        call.get().findViewById(R.id.btn_cancel).performClick();
        call.pause().stop().destroy();

        Thread.sleep(1100); // the app keeps one event a second
        push.raiseAlarm("BELL000000000001", 1, 0, System.currentTimeMillis() - 181000);
        Harness.waitFor(() -> storedEvents() == 2, 5000);
        assertEquals(2, storedEvents());
        assertNull(shadowOf(app).peekNextStartedActivity());

        row(list, "BELL000000000001").findViewById(R.id.ll_device_state).performClick();
        BellCallPlayActivity play = Harness.follow(list);
        Thread.sleep(1100);
        push.raiseAlarm("BELL000000000001", 1, 0);
        Harness.waitFor(() -> app.getString(R.string.visitor_content1).equals(Harness.toast()), 5000);
        assertEquals(app.getString(R.string.visitor_content1), Harness.toast());
        assertEquals(3, storedEvents());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(BellCallPlayActivity.class, play.getClass());
    }

    static int storedEvents() {
        try {
            List<EventBean> events = DbUtils.create(RuntimeEnvironment.getApplication(), "event").findAll(EventBean.class);
            return events == null ? 0 : events.size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void packetRules() {
        SocketAddress from = new InetSocketAddress("127.0.0.1", 9966);
        assertTrue(new ExtendedPushPacket(from, packet(ExtendedPushPacket.CMD_HEARTBEAT, 0)).isValid());
        assertTrue(new ExtendedPushPacket(from, packet(ExtendedPushPacket.CMD_EVENT, 31)).isValid());
        assertFalse(new ExtendedPushPacket(from, packet(ExtendedPushPacket.CMD_EVENT, 30)).isValid());
        assertTrue(new ExtendedPushPacket(from, packet(ExtendedPushPacket.CMD_UNSHARE, 16)).isValid());
        assertFalse(new ExtendedPushPacket(from, packet(ExtendedPushPacket.CMD_SHARE, 15)).isValid());
        assertFalse(new ExtendedPushPacket(from, packet(ExtendedPushPacket.CMD_BIND_ACK, 1)).isValid());
        assertFalse(new ExtendedPushPacket(from, packet(ExtendedPushPacket.CMD_TEXT, 0)).isValid());
        assertFalse(new ExtendedPushPacket(from, packet(0x42, 0)).isValid());
        assertFalse(new ExtendedPushPacket(from, Arrays.copyOf(packet(ExtendedPushPacket.CMD_EVENT, 31), 30)).isValid());
        assertFalse(new ExtendedPushPacket(from, new byte[] {1, 1, 0, 0}).isValid());
        assertFalse(new ExtendedPushPacket(null, packet(ExtendedPushPacket.CMD_HEARTBEAT, 0)).isValid());
    }

    /** [version][app][cmd][len hi][len lo] and a payload of that length. */
    static byte[] packet(int cmd, int length) {
        byte[] p = new byte[5 + length];
        p[0] = 1;
        p[1] = 1;
        p[2] = (byte) cmd;
        p[4] = (byte) length;
        return p;
    }
}
