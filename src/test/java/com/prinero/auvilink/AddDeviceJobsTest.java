package com.prinero.auvilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prinero.auvilink.activity.AddDeviceActivity;
import com.prinero.auvilink.activity.AddDeviceNormalActivity;
import com.prinero.auvilink.activity.AddGuideActivity1;
import com.prinero.auvilink.activity.AddGuideActivity2;
import com.prinero.auvilink.activity.AddGuideActivity3;
import com.prinero.auvilink.activity.AddGuideWifiActivity;
import com.prinero.auvilink.activity.AddNearbyActivity;
import com.prinero.auvilink.activity.AddSuccessActivity;
import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.activity.MipcaActivityCapture;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.view.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import p2ptran.sdk.p2ptransdk;

/**
 * The add-device jobs (survey jobs 25-36), each run from the app's start: the visitor's add screen
 * (scan, gallery picture, manual entry, LAN search) and the account user's guided Wi-Fi setup against
 * the backend replacement and the simulated cameras. The host's parts (Wi-Fi scan and connection, the
 * camera preview, the gallery) are fed through Robolectric's shadows.
 */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceJobsTest {
    static final String HOTSPOT = "AUVI_CAM_0001", HOME = "HomeWiFi", LAN_CAM = "LANCAM0000000001";
    static final List<byte[]> pushPackets = new ArrayList<byte[]>();
    static boolean listening;

    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
    }

    /** The host's media framework can play the scan beep (raw/beep). */
    @Before
    public void host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    // ---- the visitor's add screen (jobs 26-30) ----

    @Test
    public void job26_visitorChoosesHowToAdd() throws Exception {
        AddDeviceActivity add = visitorAddScreen();
        assertEquals(add.getString(R.string.add_device), text(add, R.id.tittle));
        click(add, R.id.btn_decode);
        assertTrue(add.findViewById(R.id.add_bell).isShown());
        click(add, R.id.common_header_left);            // back closes the popup first
        assertFalse(add.isFinishing());
        int[][] rows = {{R.id.btn_decode, R.id.add_camera}, {R.id.add_nomal, R.id.add_bell}, {R.id.add_location, R.id.add_camera}};
        Class<?>[] opens = {MipcaActivityCapture.class, AddDeviceNormalActivity.class, AddNearbyActivity.class};
        String[] types = {"0", "1", "0"};
        for (int i = 0; i < rows.length; i++) {
            click(add, rows[i][0]);
            click(add, rows[i][1]);
            Intent next = shadowOf(add).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], AppPreferences.getInstance(add).getDeviceType());
            assertFalse(add.findViewById(R.id.ll_blur).isShown());
        }
    }

    @Test
    public void job27_scanQrCodeWithTheCamera() throws Exception {
        MipcaActivityCapture capture = visitorAdd(R.id.btn_decode, R.id.add_camera);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks()))
            callback.surfaceCreated(holder);
        // The host's camera hands the next preview frame: NV21 640x480 showing the device's QR code.
        shadowOf(CameraManager.getInstance().camera).invokePreviewCallback(nv21Frame("CAMERA0000000001", 640, 480));
        Harness.waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null, 30000);
        assertEquals(200, shadowOf((Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        AddDeviceNormalActivity normal = Harness.follow(capture);
        assertEquals("CAMERA0000000001", text(normal, R.id.edit_device_uid));
    }

    @Test
    public void job28_decodeQrPictureFromGallery() throws Exception {
        MipcaActivityCapture capture = visitorAdd(R.id.btn_decode, R.id.add_camera);
        click(capture, R.id.button_function);
        Intent chooser = shadowOf(capture).getNextStartedActivity();
        assertEquals(capture.getString(R.string.check_code_pic), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The gallery picks a PNG of the device's QR code; the media store knows its file.
        File png = qrPng("BELL000000000001");
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreFiles(png));
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/28")));
        assertEquals(capture.getString(R.string.scaning), progressMessage());
        Harness.waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null, 30000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AddDeviceNormalActivity normal = Harness.follow(capture);
        assertEquals("BELL000000000001", text(normal, R.id.edit_device_uid));
    }

    @Test
    public void job29_addManuallyByUidNameAndPassword() throws Exception {
        AddDeviceNormalActivity normal = visitorAdd(R.id.add_nomal, R.id.add_camera);
        assertEquals(normal.getString(R.string.tv_device_info), text(normal, R.id.tittle));
        AddSuccessActivity success = addManually(normal, "CAMERA0000000001", "Porch", "123456");
        assertNotNull(success);
        assertEquals("Porch|0|123456", storedDevice(normal, "CAMERA0000000001"));
    }

    @Test
    public void manualAdd_wrongPasswordAndDoorbell() throws Exception {
        AddDeviceNormalActivity normal = visitorAdd(R.id.add_nomal, R.id.add_camera);
        assertEquals(null, addManually(normal, "CAMERA0000000001", "Porch", "654321"));
        assertEquals(normal.getString(R.string.psw_error), Harness.toast());
        assertEquals(null, storedDevice(normal, "CAMERA0000000001"));
        // A doorbell only logs in when started; the manual add must start it to see it online.
        AddDeviceNormalActivity bell = visitorAdd(R.id.add_nomal, R.id.add_bell);
        assertNotNull(addManually(bell, "BELL000000000001", "Front door", "admin"));
        assertEquals("Front door|1|admin", storedDevice(bell, "BELL000000000001"));
    }

    @Test
    public void manualAdd_checks() throws Exception {
        AddDeviceNormalActivity normal = visitorAdd(R.id.add_nomal, R.id.add_camera);
        String[][] cases = {{"", "Porch", "123456", "hind_enter_uid"}, {"CAMERA000000001", "Porch", "123456", "device_uid_limit"},
                {"CAMERA0000000001", "Porch", "  ", "enter_device_psw"}, {"CAMERA0000000001", "", "123456", "hint_enter_device_name"}};
        for (String[] c : cases) {
            type(normal, R.id.edit_device_uid, c[0]);
            type(normal, R.id.edit_device_name, c[1]);
            type(normal, R.id.edit_device_psw, c[2]);
            click(normal, R.id.btn_commit);
            int id = normal.getResources().getIdentifier(c[3], "string", normal.getPackageName());
            assertEquals(normal.getString(id), Harness.toast());
        }
    }

    @Test
    public void job30_addDeviceFoundOnTheLan() throws Exception {
        AddNearbyActivity nearby = visitorAdd(R.id.add_location, R.id.add_camera);
        assertEquals(nearby.getString(R.string.search_nearby), text(nearby, R.id.tittle));
        ListView list = (ListView) nearby.findViewById(R.id.nearby_device_list);
        Harness.waitFor(() -> list.getAdapter().getCount() > 0, 20000);
        Harness.idle(3000);                              // three more scans: the camera stays one row
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(LAN_CAM, ((TextView) row.findViewById(R.id.device_uid)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.device_ip)).getText().toString().startsWith("192.168.1."));
        list.performItemClick(row, 0, 0);
        AddDeviceNormalActivity normal = Harness.follow(nearby);
        assertEquals(LAN_CAM, text(normal, R.id.edit_device_uid));
    }

    // ---- the account user's guided setup (jobs 25, 31-36) ----

    @Test
    public void job25_accountUserStartsAddingCameraOrDoorbell() throws Exception {
        DeviceListActivity list = account("13900000025");
        int[] kinds = {R.id.add_camera, R.id.add_bell};
        for (int i = 0; i < kinds.length; i++) {
            click(list, R.id.add_device);
            assertTrue(list.findViewById(kinds[i]).isShown());
            click(list, kinds[i]);
            assertEquals(String.valueOf(i), AppPreferences.getInstance(list).getDeviceType());
            assertEquals(AddGuideActivity1.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void job31_findTheDeviceHotspot() throws Exception {
        AddGuideActivity1 guide1 = openGuide("13900000031", new ArrayList<Activity>());
        assertEquals(guide1.getString(R.string.add_guide), text(guide1, R.id.tittle));
        airwaves(HOME);                                  // the device is still booting
        click(guide1, R.id.btn_commit);
        assertEquals("正在查找wifi", progressMessage());
        airwaves(HOME, HOTSPOT);                         // its hotspot shows up in the next scan
        Harness.idle(1000);
        assertTrue(wifi().isWifiEnabled());
        assertEquals(AddGuideWifiActivity.class.getName(), shadowOf(guide1).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job32_joinTheDeviceHotspot() throws Exception {
        List<Activity> screens = new ArrayList<Activity>();
        AddGuideWifiActivity wifiList = hotspotList(openGuide("13900000032", screens), screens);
        ListView aps = (ListView) wifiList.findViewById(R.id.wifi_list);
        assertEquals(1, aps.getAdapter().getCount());
        android.view.View row = aps.getAdapter().getView(0, null, aps);
        assertEquals(HOTSPOT, ((TextView) row.findViewById(R.id.text_wifi)).getText().toString());
        aps.performItemClick(row, 0, 0);
        Harness.idle(100);
        assertEquals(wifiList.getString(R.string.connect_wifi), Harness.toast());
        WifiConfiguration joined = savedNetwork("\"" + HOTSPOT + "\"");
        assertEquals("\"12345678\"", joined.preSharedKey);
        assertTrue(shadowOf(wifi()).isNetworkEnabled(joined.networkId));
        Intent next = shadowOf(wifiList).getNextStartedActivity();
        assertEquals(AddGuideActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(HOME, next.getStringExtra("mLastSsid"));
    }

    @Test
    public void job33_discoverTheDevice() throws Exception {
        List<Activity> screens = new ArrayList<Activity>();
        AddGuideActivity2 guide2 = discovery(hotspotList(openGuide("13900000033", screens), screens), screens);
        assertEquals(guide2.getString(R.string.scaning), progressMessage());
        Harness.waitFor(() -> guide2.findViewById(R.id.ll_guide_device).isShown(), 20000);
        assertEquals(LAN_CAM, text(guide2, R.id.tv_guide_uid));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(guide2, R.id.ll_guide_device);
        Intent next = shadowOf(guide2).getNextStartedActivity();
        assertEquals(AddGuideActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals(LAN_CAM, next.getStringExtra("deviceUid"));
        assertEquals(HOME, next.getStringExtra("mLastSsid"));
    }

    @Test
    public void job34_sendHomeWifiAndBindTheDevice() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));    // the phone's time zone
        try {
            unbind(LAN_CAM);
            String me = Harness.backend.addUser("13900000034", "pass1234");
            AddGuideActivity3 guide3 = toSetup("13900000034", new ArrayList<Activity>());
            assertEquals("My Camera", text(guide3, R.id.edit_device_name));
            assertEquals(HOME, text(guide3, R.id.edit_device_wifiname));
            type(guide3, R.id.edit_device_wifipsw, "home-secret");
            click(guide3, R.id.btn_commit);
            assertFalse(guide3.findViewById(R.id.btn_commit).isEnabled());
            Harness.idle(1000);
            assertTrue(text(guide3, R.id.btn_commit).startsWith(guide3.getString(R.string.waiting)));
            Harness.waitFor(() -> shadowOf(guide3).peekNextStartedActivity() != null, 60000);
            assertEquals(AddSuccessActivity.class.getName(), shadowOf(guide3).getNextStartedActivity().getComponent().getClassName());
            assertEquals(me, Harness.backend.deviceOwner(LAN_CAM));
            ByteBuffer tz = askCamera(LAN_CAM, 2016);
            assertEquals(480, tz.getInt());
            assertEquals("Asia/Shanghai", cString(tz, 256));
            assertEquals(HOME, cString(askCamera(LAN_CAM, 2042), 32));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void job35_takeOverDeviceBoundToAnotherAccount() throws Exception {
        listenForPushPackets();
        String oldOwner = Harness.backend.addUser("13900000135", "pass1234");
        Harness.backend.addDevice(oldOwner, LAN_CAM, "Old name", "admin", "0");
        String me = Harness.backend.addUser("13900000035", "pass1234");
        AddGuideActivity3 guide3 = toSetup("13900000035", new ArrayList<Activity>());
        type(guide3, R.id.edit_device_wifipsw, "home-secret");
        click(guide3, R.id.btn_commit);
        Harness.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 60000);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(guide3.getString(R.string.tips_add_device_confirm), shadowOf(confirm).getMessage().toString());
        assertEquals(oldOwner, Harness.backend.deviceOwner(LAN_CAM));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> shadowOf(guide3).peekNextStartedActivity() != null, 30000);
        assertEquals(AddSuccessActivity.class.getName(), shadowOf(guide3).getNextStartedActivity().getComponent().getClassName());
        assertEquals(me, Harness.backend.deviceOwner(LAN_CAM));
        byte[] unbind = waitForPushPacket(105, 30000);
        assertNotNull("no 105 packet reached the push server", unbind);
        assertEquals(pad16(oldOwner), new String(unbind, 3, 16, "US-ASCII"));
        assertEquals(LAN_CAM, new String(unbind, 21, 16, "US-ASCII"));
    }

    @Test
    public void job36_finishAndSeeTheDeviceInTheList() throws Exception {
        unbind(LAN_CAM);
        Harness.backend.addUser("13900000036", "pass1234");
        List<Activity> screens = new ArrayList<Activity>();
        AddGuideActivity3 guide3 = toSetup("13900000036", screens);
        type(guide3, R.id.edit_device_name, "Garden");
        type(guide3, R.id.edit_device_wifipsw, "home-secret");
        click(guide3, R.id.btn_commit);
        Harness.waitFor(() -> shadowOf(guide3).peekNextStartedActivity() != null, 60000);
        AddSuccessActivity success = Harness.follow(guide3);
        assertEquals(success.getString(R.string.add_device_success), text(success, R.id.tittle));
        Harness.screenshot(success, "job36_add_success");
        click(success, R.id.btn_commit);
        assertTrue(success.isFinishing());
        for (Activity screen : screens.subList(1, screens.size()))
            assertTrue(screen.getClass().getSimpleName() + " stays open", screen.isFinishing());
        DeviceListActivity list = (DeviceListActivity) screens.get(0);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);   // back on the list
        ListView rows = (ListView) list.findViewById(R.id.list_device);
        Harness.waitFor(() -> rowTitles(rows).equals(Arrays.asList("Garden")), 30000);
        assertEquals(Arrays.asList("Garden"), rowTitles(rows));
        Harness.screenshot(list, "job36_device_list");
    }

    @Test
    public void guidedSetup_checksAndTimeouts() throws Exception {
        List<Activity> screens = new ArrayList<Activity>();
        AddGuideActivity1 guide1 = openGuide("13900000037", screens);
        airwaves(HOME);                                  // no device hotspot: ten retries, then a toast
        click(guide1, R.id.btn_commit);
        Harness.idle(11000);
        assertEquals("\u67e5\u627e\u5931\u8d25,\u8bf7\u68c0\u67e5\u662f\u5426\u590d\u4f4d\u6210\u529f", Harness.toast());
        assertEquals(null, shadowOf(guide1).getNextStartedActivity());
        AddGuideActivity3 guide3 = setup(discovery(hotspotList(guide1, screens), screens), screens);
        String[][] cases = {{"", HOME, "secret", "hint_enter_device_name"}, {"My Camera", " ", "secret", "enter_wifi_name"},
                {"My Camera", HOME, "", "enter_wifi_psw"}};
        for (String[] c : cases) {
            type(guide3, R.id.edit_device_name, c[0]);
            type(guide3, R.id.edit_device_wifiname, c[1]);
            type(guide3, R.id.edit_device_wifipsw, c[2]);
            click(guide3, R.id.btn_commit);
            assertEquals(guide3.getString(guide3.getResources().getIdentifier(c[3], "string", guide3.getPackageName())), Harness.toast());
            assertTrue(guide3.findViewById(R.id.btn_commit).isEnabled());
        }
        // The device goes off before the setup is sent: after 60 s the setup gives up.
        String cameras = System.getProperty("auvilink.cameras");
        System.setProperty("auvilink.cameras", cameras.replace(LAN_CAM, "GONE000000000001"));
        try {
            type(guide3, R.id.edit_device_wifipsw, "secret");
            click(guide3, R.id.btn_commit);
            Harness.idle(59500);
            assertFalse(guide3.isFinishing());
            Harness.idle(1000);
        } finally {
            System.setProperty("auvilink.cameras", cameras);
        }
        assertTrue(guide3.isFinishing());
        assertEquals(guide3.getString(R.string.handle_again), Harness.toast());
        assertEquals(guide3.getString(R.string.btn_hear_chime), text(guide3, R.id.btn_commit));
        assertTrue(guide3.findViewById(R.id.btn_commit).isEnabled());
        Harness.idle(100);
        assertTrue(screens.get(2).isFinishing());        // the hotspot list and the discovery screen close on add.failed
        assertTrue(screens.get(3).isFinishing());
    }

    // ---- helpers ----

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Harness.idle(50);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    static String progressMessage() {
        return shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    static AddDeviceActivity visitorAddScreen() throws Exception {
        LoginActivity login = Harness.startApp();
        click(login, R.id.text_visitor);
        DeviceListActivity list = Harness.follow(login);
        click(list, R.id.add_device);
        return Harness.follow(list);
    }

    /** Visitor: the add screen, a row (scan, manual, nearby), then camera or doorbell. */
    static <T extends Activity> T visitorAdd(int row, int kind) throws Exception {
        AddDeviceActivity add = visitorAddScreen();
        click(add, row);
        click(add, kind);
        return Harness.follow(add);
    }

    /** Fills and submits the manual form; returns the success screen, or null when none opens. */
    static AddSuccessActivity addManually(AddDeviceNormalActivity normal, String uid, String name, String psw) throws Exception {
        type(normal, R.id.edit_device_uid, uid);
        type(normal, R.id.edit_device_name, name);
        type(normal, R.id.edit_device_psw, psw);
        click(normal, R.id.btn_commit);
        assertEquals(normal.getString(R.string.add_ing), progressMessage());
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 30000);
        return shadowOf(normal).peekNextStartedActivity() == null ? null : Harness.follow(normal);
    }

    /** The local table's row for a device: "name|type|password", or null. */
    static String storedDevice(Context context, String uid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("DBCenter.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT DeviceName, deviceType, UserPassword FROM Device WHERE DeviceID = ?", new String[] {uid})) {
            return c.moveToFirst() ? c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) : null;
        } finally {
            db.close();
        }
    }

    /** Frees a device another test bound: its owner deletes it through the backend's API. */
    static void unbind(String uid) throws Exception {
        String owner = Harness.backend.deviceOwner(uid);
        if (owner == null) return;
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + Harness.backend.port() + "/ipc").openConnection(java.net.Proxy.NO_PROXY);
        http.setDoOutput(true);
        http.getOutputStream().write(("{\"action\":\"delete_device\",\"device_id\":\"" + uid + "\",\"user_id\":\"" + owner
                + "\",\"user_pass\":\"" + Harness.backend.password(owner) + "\"}").getBytes("UTF-8"));
        http.getInputStream().close();
        assertEquals(null, Harness.backend.deviceOwner(uid));
    }

    static DeviceListActivity account(String user) throws Exception {
        if (Harness.backend.userId(user) == null) Harness.backend.addUser(user, "pass1234");
        return Harness.login(user, "pass1234");
    }

    static AddGuideActivity1 openGuide(String user, List<Activity> screens) throws Exception {
        phoneOnWifi(HOME);
        DeviceListActivity list = account(user);
        screens.add(list);
        click(list, R.id.add_device);
        click(list, R.id.add_camera);
        return add(screens, Harness.<AddGuideActivity1>follow(list));
    }

    /** Guide step 1 with the device's hotspot in the air: the hotspot list. */
    static AddGuideWifiActivity hotspotList(AddGuideActivity1 guide1, List<Activity> screens) throws Exception {
        airwaves(HOME, HOTSPOT);
        click(guide1, R.id.btn_commit);
        airwaves(HOME, HOTSPOT);
        return add(screens, Harness.<AddGuideWifiActivity>follow(guide1));
    }

    /** Joins the first hotspot of the list: the discovery screen. */
    static AddGuideActivity2 discovery(AddGuideWifiActivity wifiList, List<Activity> screens) throws Exception {
        ListView aps = (ListView) wifiList.findViewById(R.id.wifi_list);
        aps.performItemClick(aps.getAdapter().getView(0, null, aps), 0, 0);
        return add(screens, Harness.<AddGuideActivity2>follow(wifiList));
    }

    /** Taps the discovered device: the setup screen. */
    static AddGuideActivity3 setup(AddGuideActivity2 guide2, List<Activity> screens) throws Exception {
        Harness.waitFor(() -> guide2.findViewById(R.id.ll_guide_device).isShown(), 20000);
        click(guide2, R.id.ll_guide_device);
        airwaves(HOME, HOTSPOT);
        return add(screens, Harness.<AddGuideActivity3>follow(guide2));
    }

    static AddGuideActivity3 toSetup(String user, List<Activity> screens) throws Exception {
        return setup(discovery(hotspotList(openGuide(user, screens), screens), screens), screens);
    }

    static <T extends Activity> T add(List<Activity> screens, T screen) {
        screens.add(screen);
        return screen;
    }

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** What the phone's next Wi-Fi scan finds; Android hands out a fresh list on each call. */
    static void airwaves(String... ssids) {
        List<ScanResult> list = new ArrayList<ScanResult>();
        for (int i = 0; i < ssids.length; i++)
            list.add(ShadowScanResult.newInstance(ssids[i], "02:00:00:00:00:0" + i, "[WPA2-PSK-CCMP][ESS]", -40, 2437));
        shadowOf(wifi()).setScanResults(list);
    }

    /** The phone is on the given Wi-Fi network. */
    static void phoneOnWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi()).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static WifiConfiguration savedNetwork(String quotedSsid) {
        for (WifiConfiguration c : wifi().getConfiguredNetworks())
            if (quotedSsid.equals(c.SSID)) return c;
        throw new AssertionError("no saved network " + quotedSsid);
    }

    static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
    }

    /** A camera preview frame (NV21) with the QR code in its middle. */
    static byte[] nv21Frame(String text, int width, int height) throws Exception {
        BitMatrix m = qr(text);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (width - m.getWidth()) / 2, top = (height - m.getHeight()) / 2;
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                boolean inside = x >= left && y >= top && x < left + m.getWidth() && y < top + m.getHeight();
                frame[y * width + x] = (byte) (inside && m.get(x - left, y - top) ? 20 : 230);
            }
        return frame;
    }

    /** A gallery picture: a 400x400 PNG of the QR code. */
    static File qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) pixels[i] = m.get(i % 400, i / 400) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap bmp = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "qr-" + text + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The media store's answer for a picked picture: its file (column _data). */
    static class MediaStoreFiles extends ContentProvider {
        final File file;

        MediaStoreFiles(File file) {
            this.file = file;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {file.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Asks the simulated camera through the P2P SDK, as any client would; returns the reply (cmd + 1). */
    static ByteBuffer askCamera(String uid, int cmd) throws Exception {
        int reader = p2ptransdk.P2PCreateReader(), client = p2ptransdk.P2PCreateClient(reader, 100, 100, 6000, 6000);
        try {
            p2ptransdk.P2PClientLogin(client, "", uid, "admin", "admin");
            p2ptransdk.P2PClientSend(client, cmd, 100, new byte[0], 0);
            for (int frame; (frame = p2ptransdk.P2PReaderGetFrame(reader)) != 0; p2ptransdk.P2PReaderFreeFrame(frame)) {
                if (p2ptransdk.P2PFrameGetMsg(frame) != cmd + 1) continue;
                byte[] data = new byte[p2ptransdk.P2PFrameGetLength(frame)];
                p2ptransdk.P2PFrameGetData(frame, data, data.length);
                return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            }
            throw new AssertionError("camera " + uid + " did not answer " + cmd);
        } finally {
            p2ptransdk.P2PDeleteObject(client);
            p2ptransdk.P2PDeleteObject(reader);
        }
    }

    static String cString(ByteBuffer b, int size) {
        byte[] field = new byte[size];
        b.get(field);
        int end = 0;
        while (end < size && field[end] != 0) end++;
        return new String(field, 0, end);
    }

    static String pad16(String id) {
        return "0000000000000000".substring(id.length()) + id;
    }

    /** The push server's command port (TCP 9999): records what each connection sends. */
    static synchronized void listenForPushPackets() throws Exception {
        if (listening) return;
        ServerSocket bound = null;
        for (long end = System.currentTimeMillis() + 60000; bound == null; Thread.sleep(500)) {
            try {
                bound = new ServerSocket(9999, 50, InetAddress.getByName("127.0.0.1"));
            } catch (java.net.BindException busy) {      // another run on this machine holds the port
                if (System.currentTimeMillis() > end) throw busy;
            }
        }
        final ServerSocket server = bound;
        listening = true;
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    final Socket s = server.accept();
                    Thread read = new Thread(() -> {
                        try (InputStream in = s.getInputStream()) {
                            ByteArrayOutputStream got = new ByteArrayOutputStream();
                            byte[] buf = new byte[256];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                got.write(buf, 0, n);
                                synchronized (pushPackets) { pushPackets.add(got.toByteArray()); }
                            }
                        } catch (Exception e) {
                            // the app closed the connection
                        }
                    });
                    read.setDaemon(true);
                    read.start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    static byte[] waitForPushPacket(int command, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            synchronized (pushPackets) {
                for (byte[] p : pushPackets)
                    if (p.length >= 37 && p[2] == (byte) command) return p;
            }
            Harness.idle(50);
            Thread.sleep(50);
        }
        return null;
    }
}
