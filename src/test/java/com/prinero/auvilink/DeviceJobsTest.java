/*
 * Drives the device-list screen end to end: each test starts the backend servers, logs an account
 * in through Devices.account with device specs, waits for state icons, then taps rows, the More
 * menu, dialogs and the back key. Device specs are colon-separated strings of id, name, password
 * and a last field that is 1 only for the doorbell. Alarm counts reach the list two ways: a row in
 * the eventNum database and an EventBus event. Some tests change the backend, the system property
 * auvilink.cameras or the local DBCenter.db, and check the result there as well as on screen.
 */
package com.prinero.auvilink;

import static com.prinero.auvilink.testing.Devices.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.bean.DeviceState;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DBCenter;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Devices;
import com.prinero.auvilink.testing.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import de.greenrobot.event.EventBus;
import p2ptran.sdk.p2ptransdk;

/** The device-list jobs (survey jobs 16-21, 23, 24), run from the app's start against the replacements. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceJobsTest {
    /**
     * HALL is the spec for CAM, so tests that pass it get a camera titled Hall with password
     * 123456.
     */
    static final String CAM = "CAMERA0000000001", HALL = CAM + ":Hall:123456:0", LAN = "LANCAM0000000001";
    /**
     * Resource ids of the row's state icon, compared with what stateIcon and awaitIcon read.
     */
    static final int CONNECTED = R.drawable.selector_img_connect, OFFLINE = R.drawable.selector_unconnect,
            BAD_PASSWORD = R.drawable.selector_error_password;

    /**
     * Runs before every test, so each one starts against fresh servers and logs in with its own
     * account number.
     */
    @Before
    public void freshApp() throws Exception {
        // The servers are started before any activity is built, so the first login already reaches
        // them.
        Harness.startServers();
    }

    /** Alarms for the device as the push service records them: the unread count in DB eventNum, then the event. */
    static void alarms(String uid, int unread) throws Exception {
        // Writes into the same eventNum database the list reads unread counts from.
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "eventNum");
        // Removes any earlier row for the device first, so at most one count per device is stored
        // and a later call replaces it, e.g. 3 then 99 in job 17.
        db.delete(EventNumBean.class, WhereBuilder.b("deviceId", "==", uid));
        EventNumBean bean = new EventNumBean();
        bean.setDeviceId(uid);
        bean.setEventNum(unread);
        // The bean is saved before the event is posted, so the list already finds the new count
        // when it reacts.
        db.save(bean);
        // The event carries only the device id; the count itself is read back from the database.
        NamedBundle event = new NamedBundle("event_num_change");
        event.setBundle(new Bundle());
        event.getBundle().putString("deviceId", uid);
        EventBus.getDefault().post(event);
    }

    /**
     * Reads the viewer text of the device's row, e.g. the viewer string followed by 0/4.
     */
    static String viewers(DeviceListActivity list, String uid) {
        return text(row(list, uid), R.id.online_nums);
    }

    static void back(DeviceListActivity list) {
        // Only a key-down event is sent, and job 24 relies on each call counting as one press.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Lets queued work, such as closing the menu or showing a toast, run before the caller
        // asserts.
        Harness.idle(100);
    }

    /** More, Delete device, OK; then waits for the row to go. */
    static void delete(DeviceListActivity list, String uid) throws Exception {
        tap(row(list, uid).findViewById(R.id.more));
        tap(list.findViewById(R.id.event_delete));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the confirmation dialog is the device-removal one before pressing OK.
        assertEquals(list.getString(R.string.tips_remove_camera_confirm), shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The row is removed asynchronously, so the helper polls until row returns null instead of
        // asserting at once.
        await(true, () -> row(list, uid) == null);
    }

    @Test
    public void job16_deviceListShowsEachDeviceStateAndUnreadBadge() throws Exception {
        // The count of 5 is stored before the list opens, so the first draw of the Hall row must
        // show it.
        alarms(CAM, 5);
        // One account holds four cases: a reachable camera, a camera with a wrong password, a
        // device that never answers, and a doorbell.
        DeviceListActivity list = Devices.account("13800000016", HALL, LAN + ":Garden:wrong:0",
                "OFFLINE000000016:Attic:x:0", "BELL000000000001:Door:admin:1");
        View hall = awaitIcon(list, CAM, CONNECTED);
        awaitIcon(list, LAN, BAD_PASSWORD);
        Harness.screenshot(list, "job16_device_list");
        assertEquals("Hall", text(hall, R.id.title));
        assertEquals("5", text(hall, R.id.event_tips_num));
        assertEquals(View.VISIBLE, shown(hall, R.id.event_tips_num));
        // The offline and doorbell icons are read without waiting, once the other two rows have
        // settled.
        assertEquals(OFFLINE, stateIcon(list, "OFFLINE000000016"));
        assertEquals(R.drawable.selector_bell_play, stateIcon(list, "BELL000000000001"));
    }

    @Test
    public void job17_viewersAndUnreadBadgesFollowTheCameraAndTheAlarms() throws Exception {
        DeviceListActivity list = Devices.account("13800000017", HALL);
        String viewer = list.getString(R.string.viewer);
        await(viewer + "0/4", () -> viewers(list, CAM));
        // DeviceState's result map holds 1 for CAM even though the row shows 0 viewers.
        assertEquals(1, (int) DeviceState.Instant().getResult().map.get(CAM));
        // another phone watches the camera, then leaves
        int phone = p2ptransdk.P2PCreateClient(p2ptransdk.P2PCreateReader(), 100, 100, 6000, 6000);
        p2ptransdk.P2PClientLogin(phone, "127.0.0.1-9000", CAM, "admin", "123456");
        // Opening a session on that client makes it count as a viewer; the count goes from 0/4 to
        // 1/4.
        int live = p2ptransdk.P2PCreateSession(phone, 1, p2ptransdk.P2PCreateReader(), new byte[12], 12, 1, 100);
        await(viewer + "1/4", () -> viewers(list, CAM));
        // Deleting the session and then the client brings the count back to 0/4.
        p2ptransdk.P2PDeleteObject(live);
        p2ptransdk.P2PDeleteObject(phone);
        await(viewer + "0/4", () -> viewers(list, CAM));

        alarms(CAM, 3);
        // A count of 3 shows as a number in the badge.
        await("3", () -> text(row(list, CAM), R.id.event_tips_num));
        assertEquals(View.VISIBLE, shown(row(list, CAM), R.id.event_tips_num));
        alarms(CAM, 99);
        // At 99 the numeric badge is hidden and the small tip icon is shown instead.
        await(View.VISIBLE, () -> shown(row(list, CAM), R.id.img_small_tip));
        assertEquals(View.GONE, shown(row(list, CAM), R.id.event_tips_num));
    }

    @Test
    public void job18_moreOpensTheDeviceMenuAndATapOutsideClosesIt() throws Exception {
        DeviceListActivity list = Devices.account("13800000018", HALL);
        tap(awaitIcon(list, CAM, CONNECTED).findViewById(R.id.more));
        View panel = list.findViewById(R.id.ll_blur);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // All six menu entries must be visible on an online camera.
        for (int id : new int[] {R.id.event_check_event, R.id.event_history, R.id.event_setting, R.id.event_share,
                R.id.event_reconnect, R.id.event_delete})
            assertEquals(View.VISIBLE, shown(panel, id));
        Harness.screenshot(list, "job18_device_menu");
        // rl_blur is the area around the panel; tapping it hides ll_blur.
        tap(list.findViewById(R.id.rl_blur));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void job19_reconnectFindsACameraThatCameOnline() throws Exception {
        DeviceListActivity list = Devices.account("13800000019", HALL, "OFFLINE000000019:Attic:attic1:0");
        awaitIcon(list, CAM, CONNECTED);
        assertEquals(OFFLINE, stateIcon(list, "OFFLINE000000019"));
        // auvilink.cameras lists the cameras the servers answer for; adding the offline id with
        // its password makes it reachable.
        String cameras = System.getProperty("auvilink.cameras");
        System.setProperty("auvilink.cameras", cameras + ",OFFLINE000000019:attic1"); // the camera is switched on
        try {
            tap(row(list, "OFFLINE000000019").findViewById(R.id.more));
            tap(list.findViewById(R.id.event_reconnect));
            assertEquals(View.GONE, shown(list.getWindow().getDecorView(), R.id.ll_blur));
            awaitIcon(list, "OFFLINE000000019", CONNECTED);
        } finally {
            System.setProperty("auvilink.cameras", cameras);
        }
    }

    @Test
    public void job20_theRightDevicePasswordTypedOnThePhoneConnectsTheCamera() throws Exception {
        DeviceListActivity list = Devices.account("13800000020", LAN + ":Garden:wrong:0");
        // Tapping the state area of a bad-password row opens the password panel instead of the
        // live view.
        tap(awaitIcon(list, LAN, BAD_PASSWORD).findViewById(R.id.ll_device_state));
        ((EditText) list.findViewById(R.id.edit_new_psw)).setText("admin");
        ((EditText) list.findViewById(R.id.edit_renew_psw)).setText("admin");
        tap(list.findViewById(R.id.child_btn1));
        // Confirming closes the panel at once; the connected icon follows asynchronously.
        assertEquals(View.GONE, shown(list.getWindow().getDecorView(), R.id.ll_blur));
        awaitIcon(list, LAN, CONNECTED);
    }

    @Test
    public void tappingADeviceActsOnItsState_wrongPasswordOpensThePasswordPanelWithItsChecks() throws Exception {
        DeviceListActivity list = Devices.account("13800000120", LAN + ":Garden:wrong:0", "OFFLINE000000120:Attic:x:0");
        // An offline row only answers with a toast and opens nothing.
        tap(row(list, "OFFLINE000000120").findViewById(R.id.ll_device_state));
        assertEquals(list.getString(R.string.Offline), Harness.toast());

        tap(awaitIcon(list, LAN, BAD_PASSWORD).findViewById(R.id.ll_device_state));
        View panel = list.findViewById(R.id.ll_blur);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Only the new password and its repeat are asked; the old-password field is hidden.
        assertEquals(View.GONE, shown(panel, R.id.edit_old_psw));
        // Each step holds the new password, the repeat and the string resource name of the
        // expected toast: both empty gives edit_new_userpsw, an empty repeat gives
        // hint_new_psw_again, and admin against admim gives password_different.
        String[][] steps = {{"", "", "edit_new_userpsw"}, {"admin", "", "hint_new_psw_again"},
                {"admin", "admim", "password_different"}};
        for (String[] step : steps) {
            ((EditText) list.findViewById(R.id.edit_new_psw)).setText(step[0]);
            ((EditText) list.findViewById(R.id.edit_renew_psw)).setText(step[1]);
            tap(list.findViewById(R.id.child_btn1));
            assertEquals(list.getString(list.getResources().getIdentifier(step[2], "string", list.getPackageName())),
                    Harness.toast());
        }
        // Cancelling closes the panel and leaves the device in its bad-password state.
        tap(list.findViewById(R.id.child_btn2));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(BAD_PASSWORD, stateIcon(list, LAN));
    }

    @Test
    public void viewerCountText_viewersPerMaxForCameras_zeroBeforeAnyCount_hiddenForDoorbells() throws Exception {
        DeviceListActivity list = Devices.account("13800000116", HALL, LAN + ":Garden:admin:0",
                "OFFLINE000000116:Attic:x:0", "BELL000000000001:Door:admin:1");
        String viewer = list.getString(R.string.viewer);
        // both cameras report their counts at once
        await(viewer + "0/4" + viewer + "0/4", () -> viewers(list, CAM) + viewers(list, LAN));
        // A device that never connected shows 0/0 rather than a maximum of 4.
        assertEquals(viewer + "0/0", viewers(list, "OFFLINE000000116"));
        assertEquals(View.GONE, shown(row(list, "BELL000000000001"), R.id.online_nums));
    }

    @Test
    public void job21_deleteAnOwnedDevice_dropOneSharedWithMe_deleteAsVisitor() throws Exception {
        // Part one: the owner deletes a device that is shared with this second account; the device
        // loses its owner and all its shares.
        String sharee = Harness.backend.addUser("13800000121", "pass0121");
        DeviceListActivity list = Devices.account("13800000021", HALL);
        Harness.backend.addShare(CAM, sharee, "");
        awaitIcon(list, CAM, CONNECTED);
        delete(list, CAM);
        assertNull(Harness.backend.deviceOwner(CAM));
        assertTrue(Harness.backend.sharedWith(CAM).isEmpty());

        // Part two: the device belongs to another owner and is shared with the account above; that
        // account deletes it, which removes only its own share.
        String owner = Harness.backend.addUser("13800000221", "pass0221");
        Harness.backend.addDevice(owner, CAM, "Hall", "123456", "0");
        Harness.backend.addShare(CAM, sharee, "");
        list = Harness.login("13800000121", "pass0121");
        awaitIcon(list, CAM, CONNECTED);
        // A shared row's title is the shared_from text followed by the owner's account, not the
        // device name.
        assertEquals(list.getString(R.string.shared_from) + "13800000221", text(row(list, CAM), R.id.title));
        delete(list, CAM);
        assertTrue(Harness.backend.sharedWith(CAM).isEmpty());
        assertEquals(owner, Harness.backend.deviceOwner(CAM));

        // Part three: a device stored only on the phone is deleted in visitor mode, without an
        // account.
        DBCenter.getInstance().insertDevice("Porch", LAN, "admin", "admin", null, "0"); // as job 29 stores it
        LoginActivity login = Harness.startApp();
        tap(login.findViewById(R.id.text_visitor));
        list = Harness.follow(login);
        awaitIcon(list, LAN, CONNECTED);
        delete(list, LAN);
        // The deletion is checked directly in the Device table of DBCenter.db, not only through
        // the screen.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("DBCenter.db", 0, null);
        Cursor c = db.rawQuery("SELECT * FROM Device WHERE DeviceID = ?", new String[] {LAN});
        assertEquals(0, c.getCount());
        c.close();
        db.close();
    }

    @Test
    public void job23_theFirstDeviceHintGoesAtATouch() throws Exception {
        DeviceListActivity list = Devices.account("13800000023", HALL);
        View guide = list.findViewById(R.id.view_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // A single ACTION_DOWN anywhere on the guide is enough to hide it.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void job24_backClosesTheMenuThenExitsOnASecondPress() throws Exception {
        DeviceListActivity list = Devices.account("13800000024", HALL);
        tap(awaitIcon(list, CAM, CONNECTED).findViewById(R.id.more));
        // First press: closes the open menu and keeps the activity.
        back(list);
        assertEquals(View.GONE, shown(list.getWindow().getDecorView(), R.id.ll_blur));
        assertFalse(list.isFinishing());
        // Second press: only the toast asking for another press.
        back(list);
        assertEquals(list.getString(R.string.enter_again_logout), Harness.toast());
        assertFalse(list.isFinishing());
        // Third press within the window finishes the list.
        back(list);
        assertTrue(list.isFinishing());
    }
}
