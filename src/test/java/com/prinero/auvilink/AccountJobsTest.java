package com.prinero.auvilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The account jobs (survey jobs 3, 5-15), each run from the app's start against the backend replacement. */
@RunWith(AuviTestRunner.class)
public class AccountJobsTest {
    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
    }

    @Test
    public void job6_logInWithPhoneNumberOpensDeviceList() throws Exception {
        String id = Harness.backend.addUser("13800000006", "pass1234");
        DeviceListActivity list = Harness.login("13800000006", "pass1234");
        assertEquals(list.getString(R.string.login_success), Harness.toast());
        assertEquals(id, AppPreferences.getInstance(list).getUserId());
        assertTrue(AppPreferences.getInstance(list).isLoggedInDefault());
    }
}
