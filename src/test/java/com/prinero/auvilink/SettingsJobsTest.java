/*
 * Covers the device settings screen end to end. Each test creates or reuses an account with its
 * own simulated cameras, logs in through Harness, opens EventSettingActivity from the row's More
 * menu and checks the values and toasts it shows. openSettings builds the requested screen and
 * puts its controller at the front of opened, so back() and job60 act on the newest settings
 * screen and leave() destroys the rest. Values first show the obtain placeholder and are read with
 * value() once the camera has answered. set() opens a row's overlay, presses a button and returns
 * the success or failure toast.
 */
package com.prinero.auvilink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.EventSettingActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DBCenter;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import p2ptran.sdk.p2ptransdk;

/**
 * The device-settings jobs (survey jobs 53-64): from the app's start through the device list's menu into
 * EventSettingActivity, against the backend replacement and the simulated cameras. Each test has its own
 * cameras, so one test's settings never show in another.
 */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    /**
     * Appended to the existing auvilink.cameras value, hence the leading comma; entries pair a uid
     * with the password camera() uses, NOSD000000000059 carries the nosd tag, and each test uses
     * its own uids.
     */
    static final String CAMERAS = ",SET0000000000053:123456,BELL000000000053:admin:bell,SET0000000000054:123456,"
            + "SET0000000000055:123456,SET0000000000056:123456,SET0000000000057:123456,SET0000000000058:123456,"
            + "SET0000000000059:123456,BELL000000000060:admin:bell,SET0000000000061:123456,"
            + "BELL000000000062:admin:bell,SET0000000000063:123456,SET0000000000064:123456,NOSD000000000059:123456:nosd,"
            + "SET0000000000155:123456";
    /**
     * The camera list found before servers() appended CAMERAS; restore() writes it back.
     */
    static String oldCameras;
    /**
     * The newest settings screen is at index 0 because openSettings inserts there; leave()
     * destroys all of them after each test.
     */
    final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
        oldCameras = System.getProperty("auvilink.cameras");
        // CAMERAS is appended once startServers has run.
        System.setProperty("auvilink.cameras", oldCameras + CAMERAS);
    }

    @AfterClass
    public static void restore() {
        System.setProperty("auvilink.cameras", oldCameras);
    }

    /** Android destroys the screens when the user leaves the app; the settings screen's onDestroy clears its cache. */
    @After
    public void leave() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** The account (made if new) owning the devices {uid, name, password, type}..., logged in from the app's start. */
    static DeviceListActivity account(String phone, String[]... devices) throws Exception {
        // Reuses the account for this phone if the backend already has one, otherwise creates it
        // with password pass1234.
        String id = Harness.backend.userId(phone) != null ? Harness.backend.userId(phone) : Harness.backend.addUser(phone, "pass1234");
        // Each array is {uid, name, password, type}, as camera() builds it.
        for (String[] d : devices) Harness.backend.addDevice(id, d[0], d[1], d[2], d[3]);
        return Harness.login(phone, "pass1234");
    }

    /** The device list's row of the device, once it is listed (and, for wantOnline, online). */
    static View row(DeviceListActivity list, String uid, boolean wantOnline) throws Exception {
        ListView lv = (ListView) list.findViewById(R.id.list_device);
        View[] found = new View[1];
        // Polls the list for up to 10 s; found is a one-slot array so the lambda can hand the row
        // back.
        Harness.waitFor(() -> {
            for (int i = 0; i < lv.getChildCount(); i++) {
                DeviceInfo d = (DeviceInfo) lv.getChildAt(i).findViewById(R.id.more).getTag();
                // Rows without a DeviceInfo tag are skipped; wantOnline also requires status 1.
                if (d != null && d.strUID.equals(uid) && (!wantOnline || d.status == 1)) found[0] = lv.getChildAt(i);
            }
            return found[0] != null;
        }, 10000);
        assertNotNull(uid + " listed", found[0]);
        return found[0];
    }

    /** Taps the row's "More" and the menu's settings entry; returns the settings screen, or null if none opened. */
    EventSettingActivity openSettings(DeviceListActivity list, String uid, boolean online) throws Exception {
        row(list, uid, online).findViewById(R.id.more).performClick();
        list.findViewById(R.id.event_setting).performClick();
        Harness.idle(100);
        // A refused request (offline, shared or visitor device) starts no activity, which tests
        // check as null together with a toast.
        if (shadowOf(list).peekNextStartedActivity() == null) return null;
        ActivityController<EventSettingActivity> c = Robolectric.buildActivity(EventSettingActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        opened.add(0, c);
        return c.get();
    }

    /** Leaves the settings screen with Back, as the user does, and Android destroys it. */
    void back(EventSettingActivity s) {
        // Back is sent as a key event to the activity's own onKeyDown.
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(s.isFinishing());
        // Index 0 is the screen this back() just closed.
        opened.remove(0).pause().stop().destroy();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the row's text has left the "fetching" placeholder and returns it. */
    static String value(Activity a, int id) throws InterruptedException {
        // obtain is the placeholder a row shows until the camera answers.
        String obtain = a.getString(R.string.obtain);
        Harness.waitFor(() -> !text(a, id).equals(obtain), 10000);
        return text(a, id);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Harness.idle(50);
    }

    /** Taps a settings row, then a button of its overlay, and waits for the camera's answer toast. */
    static String set(Activity a, int rowId, int buttonId) throws InterruptedException {
        tap(a, rowId);
        tap(a, buttonId);
        // Waits for either the success or the failure toast, so callers compare the returned text.
        Harness.waitFor(() -> a.getString(R.string.set_success).equals(Harness.toast())
                || a.getString(R.string.set_field).equals(Harness.toast()), 10000);
        return Harness.toast();
    }

    static String[] camera(String uid, String type) {
        // The name is Cam plus the uid from index 12: SET0000000000053 gives Cam 0053; doorbells
        // (type 1) use admin, cameras 123456.
        return new String[] {uid, "Cam " + uid.substring(12), type.equals("1") ? "admin" : "123456", type};
    }

    @Test
    public void job53_openSettingsReadsEachValue() throws Exception {
        DeviceListActivity list = account("13800000053", camera("SET0000000000053", "0"), camera("BELL000000000053", "1"));
        EventSettingActivity s = openSettings(list, "SET0000000000053", true);
        // Read right after opening, the resolution still shows the placeholder, while the name
        // comes from the account at once.
        assertEquals(s.getString(R.string.obtain), text(s, R.id.tv_video_dpi));
        assertEquals("Cam 0053", text(s, R.id.tv_device_name));
        assertEquals("(+00:00)GMT", value(s, R.id.tv_time_zone));
        assertEquals("SD", value(s, R.id.tv_video_dpi));
        assertEquals("Off", value(s, R.id.tv_recode_mode));
        assertEquals("Medium", value(s, R.id.tv_move_senser));
        assertEquals("HomeWiFi", value(s, R.id.tv_device_wifi));
        // A camera hides the PIR row.
        assertEquals(View.GONE, s.findViewById(R.id.ll_body_sensity).getVisibility());
        Harness.screenshot(s, "job53_settings_camera");
        back(s);

        // The doorbell opens without being online (the screen starts it) and has PIR instead of motion.
        EventSettingActivity bell = openSettings(list, "BELL000000000053", false);
        // The doorbell shows PIR sensitivity and hides the motion row.
        assertEquals("Medium", value(bell, R.id.tv_body_sensity));
        assertEquals(View.GONE, bell.findViewById(R.id.ll_move_senser).getVisibility());
        assertEquals("HomeWiFi", value(bell, R.id.tv_device_wifi));
    }

    @Test
    public void settingsAreRefusedForSharedDevicesVisitorsAndOfflineCameras() throws Exception {
        // Another owner's camera, shared to 13800000253, who also owns an offline camera.
        String owner = Harness.backend.addUser("13800000153", "pass1234");
        Harness.backend.addDevice(owner, "SHARED0000000053", "Theirs", "123456", "0");
        Harness.backend.addShare("SHARED0000000053", Harness.backend.addUser("13800000253", "pass1234"), "friend");
        DeviceListActivity list = account("13800000253", camera("OFFLINE000000053", "0"));
        assertEquals(null, openSettings(list, "OFFLINE000000053", false));
        assertEquals(list.getString(R.string.device_unconnect), Harness.toast());
        assertEquals(null, openSettings(list, "SHARED0000000053", false));
        assertEquals(list.getString(R.string.no_permission_setting), Harness.toast());

        // A visitor's device (added earlier, so kept in the phone's own table) may not be set up either.
        DBCenter.getInstance().insertDevice("Porch", "SET0000000000053", "admin", "123456", null, "0");
        LoginActivity login = Harness.startApp();
        // The visitor entry on the login screen leads to a device list without an account.
        tap(login, R.id.text_visitor);
        DeviceListActivity visitor = Harness.follow(login);
        assertEquals(null, openSettings(visitor, "SET0000000000053", true));
        assertEquals(visitor.getString(R.string.no_permission_setting), Harness.toast());
    }

    @Test
    public void job54_renameDeviceOnTheServer() throws Exception {
        DeviceListActivity list = account("13800000054", camera("SET0000000000054", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000054", true);
        tap(s, R.id.ll_device_name);
        // Leading and trailing spaces are trimmed, so the name saved is Garage.
        type(s, R.id.edit_device_name, " Garage ");
        tap(s, R.id.child_btn1);
        Harness.waitFor(() -> text(s, R.id.tv_device_name).equals("Garage"), 10000);
        assertEquals("Garage", text(s, R.id.tv_device_name));
        // Element 0 of backend.device is the name; the cached camera in CameraManager is renamed
        // too, and the overlay closes.
        assertEquals("Garage", Harness.backend.device("SET0000000000054")[0]);
        assertEquals("Garage", CameraManager.findCameraByUid("SET0000000000054").getDeviceName());
        assertEquals(View.GONE, s.findViewById(R.id.ll_blur).getVisibility());
    }

    @Test
    public void job55_changeDevicePasswordOnCameraAndServer() throws Exception {
        DeviceListActivity list = account("13800000055", camera("SET0000000000055", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000055", true);
        tap(s, R.id.ll_device_psw);
        type(s, R.id.edit_old_psw, "123456");
        type(s, R.id.edit_new_psw, "654321");
        type(s, R.id.edit_renew_psw, "654321");
        tap(s, R.id.child_btn1);
        // Element 1 of backend.device is the device password.
        Harness.waitFor(() -> "654321".equals(Harness.backend.device("SET0000000000055")[1]), 10000);
        assertEquals(s.getString(R.string.set_success), Harness.toast());
        assertEquals("654321", Harness.backend.device("SET0000000000055")[1]);
        // The app logs in again with the new password, and the camera (which now has it) lets it in.
        Harness.waitFor(() -> "654321".equals(CameraManager.findCameraByUid("SET0000000000055").getPassword())
                && CameraManager.findCameraByUid("SET0000000000055").getConnectState() == 1, 10000);
        assertEquals("654321", CameraManager.findCameraByUid("SET0000000000055").getPassword());
        assertEquals(1, CameraManager.findCameraByUid("SET0000000000055").getConnectState());
    }

    /** The phone's Wi-Fi scan, as Android's WifiManager would report it. */
    static void phoneSees(String... ssids) {
        List<ScanResult> scan = new ArrayList<ScanResult>();
        for (String ssid : ssids) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            scan.add(r);
        }
        // Set through Robolectric's WifiManager shadow, whose scan results the app reads.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
    }

    @Test
    public void job56_moveDeviceToAnotherWifi() throws Exception {
        // Scan results are set before login, so the settings screen's Wi-Fi list shows both
        // networks.
        phoneSees("HomeWiFi", "Office-5G");
        DeviceListActivity list = account("13800000056", camera("SET0000000000056", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000056", true);
        assertEquals("HomeWiFi", value(s, R.id.tv_device_wifi));
        tap(s, R.id.ll_wifi_setting);
        ListView wifi = (ListView) s.findViewById(R.id.wifi_list);
        Harness.screenshot(s, "job56_wifi_list");
        assertEquals("Office-5G", ((TextView) wifi.getChildAt(1).findViewById(R.id.text_wifi)).getText().toString());
        // Picking Office-5G replaces the list with the password form.
        wifi.performItemClick(wifi.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_wifi_psw).getVisibility());
        assertEquals(View.GONE, wifi.getVisibility());
        type(s, R.id.wifi_password, "office-pass");
        tap(s, R.id.wifi_btn_commit);
        // The wifi_setting toast confirms the request; reopening the screen must show the camera
        // now on Office-5G.
        assertEquals(s.getString(R.string.wifi_setting), Harness.toast());
        back(s);
        EventSettingActivity again = openSettings(list, "SET0000000000056", true);
        assertEquals("Office-5G", value(again, R.id.tv_device_wifi));
    }

    @Test
    public void job57_changeResolution() throws Exception {
        DeviceListActivity list = account("13800000057", camera("SET0000000000057", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000057", true);
        assertEquals("SD", value(s, R.id.tv_video_dpi));
        // child_btn1 of the resolution overlay switches SD to HD.
        assertEquals(s.getString(R.string.set_success), set(s, R.id.ll_video_dpi, R.id.child_btn1));
        assertEquals("HD", value(s, R.id.tv_video_dpi));
    }

    @Test
    public void job58_changeRecordingMode() throws Exception {
        DeviceListActivity list = account("13800000058", camera("SET0000000000058", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000058", true);
        assertEquals("Off", value(s, R.id.tv_recode_mode));
        // child_btn1 of the recording overlay selects Continuous recording.
        assertEquals(s.getString(R.string.set_success), set(s, R.id.ll_video_model, R.id.child_btn1));
        assertEquals("Continuous recording", value(s, R.id.tv_recode_mode));
    }

    /** Opens the device-info overlay once the camera's info has arrived; returns info_text1..6. */
    static String[] deviceInfo(EventSettingActivity s) throws InterruptedException {
        // freeSpace stays empty until the device info answer arrives; reading the overlay earlier
        // would show blanks.
        Harness.waitFor(() -> !MyDeviceInfo.Instant().getResult().freeSpace.isEmpty(), 10000);
        tap(s, R.id.ll_device_info);
        String[] info = new String[6];
        int[] ids = {R.id.info_text1, R.id.info_text2, R.id.info_text3, R.id.info_text4, R.id.info_text5, R.id.info_text6};
        for (int i = 0; i < 6; i++) info[i] = text(s, ids[i]);
        return info;
    }

    @Test
    public void job59_formatSdCard() throws Exception {
        DeviceListActivity list = account("13800000059", camera("SET0000000000059", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000059", true);
        // The fifth info text shows 5120 MB before formatting and 7600 MB after.
        assertEquals("5120 MB", deviceInfo(s)[4]);
        // Cancel closes the info overlay before the format row is tapped.
        tap(s, R.id.cancel);
        assertEquals(s.getString(R.string.set_success), set(s, R.id.ll_format_sdcard, R.id.child_btn1));
        assertEquals(View.GONE, s.findViewById(R.id.ll_blur).getVisibility());
        back(s);
        assertEquals("7600 MB", deviceInfo(openSettings(list, "SET0000000000059", true))[4]);
    }

    @Test
    public void formatFailsOnACameraWithoutSdCard() throws Exception {
        DeviceListActivity list = account("13800000159", camera("NOSD000000000059", "0"));
        EventSettingActivity s = openSettings(list, "NOSD000000000059", true);
        // The camera without an SD card answers a format with set_field.
        assertEquals(s.getString(R.string.set_field), set(s, R.id.ll_format_sdcard, R.id.child_btn1));
    }

    @Test
    public void job60_changePirSensitivityOfDoorbell() throws Exception {
        DeviceListActivity list = account("13800000060", camera("BELL000000000060", "1"));
        EventSettingActivity s = openSettings(list, "BELL000000000060", false);
        assertEquals("Medium", value(s, R.id.tv_body_sensity));
        // the user leaves the app and comes back to the screen: the doorbell is started again
        opened.get(0).pause().stop();
        opened.get(0).restart().resume();
        assertEquals(s.getString(R.string.set_success), set(s, R.id.ll_body_sensity, R.id.child_btn1));
        assertEquals("Highest", value(s, R.id.tv_body_sensity));
    }

    @Test
    public void job61_changeMotionSensitivity() throws Exception {
        DeviceListActivity list = account("13800000061", camera("SET0000000000061", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000061", true);
        assertEquals("Medium", value(s, R.id.tv_move_senser));
        // The second button of the motion overlay selects High.
        assertEquals(s.getString(R.string.set_success), set(s, R.id.ll_move_senser, R.id.child_btn2));
        assertEquals("High", value(s, R.id.tv_move_senser));
    }

    @Test
    public void job62_viewDoorbellInfoWithBattery() throws Exception {
        DeviceListActivity list = account("13800000062", camera("BELL000000000062", "1"));
        EventSettingActivity s = openSettings(list, "BELL000000000062", false);
        // The doorbell's six info texts end with 80%, and its battery row is shown.
        assertArrayEquals(new String[] {"Doorbell", "V1.0.0-sim", "Simulated camera", "7600 MB", "5120 MB", "80%"}, deviceInfo(s));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_battery).getVisibility());
        Harness.screenshot(s, "job62_device_info");
    }

    @Test
    public void job63_syncDeviceClock() throws Exception {
        DeviceListActivity list = account("13800000063", camera("SET0000000000063", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000063", true);
        assertEquals(s.getString(R.string.set_success), set(s, R.id.ll_device_time, R.id.child_btn1));
        // DeviceClock is the simulated camera's clock in ms; after the sync it must be within 2 s
        // of the test's current time.
        long off = p2ptransdk.DeviceClock("SET0000000000063") - ShadowSystem.currentTimeMillis();
        assertTrue("camera clock off by " + off + " ms", Math.abs(off) < 2000);
    }

    @Test
    public void job64_setDeviceTimeZoneToPhones() throws Exception {
        TimeZone phone = TimeZone.getDefault();
        // The phone's zone becomes Asia/Shanghai, which the camera must take over as +08:00;
        // finally restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            DeviceListActivity list = account("13800000064", camera("SET0000000000064", "0"));
            EventSettingActivity s = openSettings(list, "SET0000000000064", true);
            assertEquals("(+00:00)GMT", value(s, R.id.tv_time_zone));
            assertEquals(s.getString(R.string.set_success), set(s, R.id.ll_device_time_zone, R.id.child_btn1));
            assertEquals("(+08:00)Asia/Shanghai", value(s, R.id.tv_time_zone));
        } finally {
            TimeZone.setDefault(phone);
        }
    }

    @Test
    public void settingsOverlaysCheckTheirInput() throws Exception {
        // Only one network is scanned, at index 0.
        phoneSees("Office-5G");
        DeviceListActivity list = account("13800000155", camera("SET0000000000155", "0"));
        EventSettingActivity s = openSettings(list, "SET0000000000155", true);
        tap(s, R.id.ll_device_name);
        // A name of spaces only is refused like an empty one.
        type(s, R.id.edit_device_name, "   ");
        tap(s, R.id.child_btn1);
        assertEquals(s.getString(R.string.hint_enter_device_name), Harness.toast());

        tap(s, R.id.ll_device_psw);
        // Each case gives old, new and repeated password plus the string name of the expected
        // toast: missing old, missing new, missing repeat, mismatch, then a wrong old password.
        String[][] cases = {{"", "", "", "hint_old_psw"}, {"123456", "", "", "edit_new_userpsw"},
                {"123456", "654321", "", "hint_new_psw_again"}, {"123456", "654321", "654322", "password_different"},
                {"111111", "654321", "654321", "old_password_unmatch"}};
        for (String[] c : cases) {
            type(s, R.id.edit_old_psw, c[0]);
            type(s, R.id.edit_new_psw, c[1]);
            type(s, R.id.edit_renew_psw, c[2]);
            tap(s, R.id.child_btn1);
            // The resource name is the assert message, so a failing case can be identified.
            assertEquals(c[3], s.getString(s.getResources().getIdentifier(c[3], "string", s.getPackageName())), Harness.toast());
        }
        // Rejected input leaves the overlay open.
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_blur).getVisibility());

        tap(s, R.id.ll_wifi_setting);
        ListView wifi = (ListView) s.findViewById(R.id.wifi_list);
        wifi.performItemClick(wifi.getChildAt(0), 0, 0);
        tap(s, R.id.wifi_btn_commit);
        assertEquals(s.getString(R.string.enter_wifi_psw), Harness.toast());
        // Seven characters are refused with wifi_psw_biger_8, and the password form stays visible.
        type(s, R.id.wifi_password, "1234567");
        tap(s, R.id.wifi_btn_commit);
        assertEquals(s.getString(R.string.wifi_psw_biger_8), Harness.toast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_wifi_psw).getVisibility());
    }

    /**
     * Sets the text directly, without key events or an input method.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
