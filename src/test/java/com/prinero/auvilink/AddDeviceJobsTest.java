/*
 * Drives the add-device flows end to end through real activities under Robolectric, each test
 * starting from the login screen. The visitor tests go login, device list, add screen, then the
 * scan, gallery, manual or nearby screen. The account tests go device list, guide step 1, hotspot
 * list, discovery, setup and success, with each helper taking the screen the previous helper
 * returned. Every screen reached through opened is appended to screens, so index 0 is the device
 * list and the add steps follow in the order they opened. The simulated cameras are chosen through
 * the auvilink.cameras system property, which a test restores in a finally block after changing
 * it.
 */
package com.prinero.auvilink;

import static com.prinero.auvilink.testing.AddDeviceHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prinero.auvilink.activity.*;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.testing.PushSupport;
import com.prinero.auvilink.view.zxing.camera.CameraManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.*;

/**
 * The add-device jobs (survey jobs 25-36), each from the app's start against the backend replacement
 * and the simulated cameras. The host's parts (Wi-Fi scan and connection, camera preview, gallery,
 * media playback) are fed through Robolectric's shadows.
 */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceJobsTest {
    /**
     * The hotspot the guide must find, the Wi-Fi the phone starts on (later expected back as
     * mLastSsid and as the prefilled Wi-Fi name), and the UID the LAN discovery and the guided
     * setup are expected to report.
     */
    static final String HOTSPOT = "AUVI_CAM_0001", HOME = "HomeWiFi", LAN_CAM = "LANCAM0000000001";
    /** The screens this test opened, in order (the device list first on the account path). */
    final List<Activity> screens = new ArrayList<Activity>();

    /**
     * Static and run once for the whole class, so all tests share the same backend and simulated
     * cameras; tests that need a clean device state call unbind themselves.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
    }

    @Before
    public void host() {        // the host's media framework can play the scan beep
        // Every media source gets a 300 ms clip with no preparation delay, so the app can prepare
        // and play the beep on the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    // ---- the visitor's add screen (jobs 26-30) ----

    @Test
    public void job26_visitorChoosesHowToAdd() throws Exception {
        // With no taps, visitor returns the add screen itself rather than following a started
        // screen.
        AddDeviceActivity add = visitor();
        assertEquals(add.getString(R.string.add_device), text(add, R.id.tittle));
        // The decode row opens the camera/doorbell popup; add_bell being shown proves the popup is
        // up.
        click(add, R.id.btn_decode);
        assertTrue(add.findViewById(R.id.add_bell).isShown());
        Harness.screenshot(add, "job26_add_popup");
        // The header's back button must only hide the popup (ll_blur) and leave the activity open.
        click(add, R.id.common_header_left);            // back closes the popup first
        assertFalse(add.isFinishing() || add.findViewById(R.id.ll_blur).isShown());
        // Each row is a pair of taps (add method, then camera or doorbell), matched by index with
        // the screen it must open: decode + camera opens the scanner, manual + doorbell the manual
        // form, nearby + camera the LAN search.
        int[][] taps = {{R.id.btn_decode, R.id.add_camera}, {R.id.add_nomal, R.id.add_bell}, {R.id.add_location, R.id.add_camera}};
        Class<?>[] opens = {MipcaActivityCapture.class, AddDeviceNormalActivity.class, AddNearbyActivity.class};
        for (int i = 0; i < taps.length; i++) {
            click(add, taps[i][0]);
            click(add, taps[i][1]);
            // next consumes the started intent, so each pass sees only the screen its own taps
            // opened.
            assertEquals(opens[i].getName(), next(add));
            // The stored device type is "1" only on the doorbell pass (i == 1) and "0" on the two
            // camera passes.
            assertEquals(i == 1 ? "1" : "0", AppPreferences.getInstance(add).getDeviceType());
        }
    }

    @Test
    public void job27_scanQrCodeWithTheCamera() throws Exception {
        // Two taps, decode then camera, land on the QR scanner.
        MipcaActivityCapture capture = visitor(R.id.btn_decode, R.id.add_camera);
        // The fake holder's callbacks are iterated from a copy, so a callback that adds or removes
        // callbacks while the surface is created does not disturb the loop.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
            callback.surfaceCreated(holder);            // the host made the preview surface
        // The host's camera hands the next preview frame: NV21 640x480 showing the device's QR code.
        BitMatrix qr = new QRCodeWriter().encode("CAMERA0000000001", BarcodeFormat.QR_CODE, 640, 480);
        // An NV21 frame holds a full-size luminance plane (640 * 480 = 307200 bytes) followed by a
        // half-size interleaved chroma plane, 460800 bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Luminance bytes are dark (20) on a QR module and light (230) elsewhere, with x = i % 640
        // and y = i / 640 (i = 641 is pixel 1,1); every chroma byte is 128, meaning no colour.
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i >= 640 * 480 ? 128 : qr.get(i % 640, i / 640) ? 20 : 230);
        // Hands the frame to the preview callback the app registered on the camera the
        // CameraManager singleton holds.
        shadowOf(CameraManager.getInstance().camera).invokePreviewCallback(frame);
        // A successful decode starts the next screen; peeking leaves that intent in place for
        // follow.
        waitStarted(capture, 30000);
        // The vibrator shadow records the length of the last vibration: 200 ms on a successful
        // scan.
        assertEquals(200, shadowOf((Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("CAMERA0000000001", text(Harness.follow(capture), R.id.edit_device_uid));
    }

    @Test
    public void job28_decodeQrPictureFromGallery() throws Exception {
        MipcaActivityCapture capture = visitor(R.id.btn_decode, R.id.add_camera);
        click(capture, R.id.button_function);
        Intent chooser = shadowOf(capture).getNextStartedActivity();
        assertEquals(capture.getString(R.string.check_code_pic), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A picture from a provider that gives no file, and a file that is no picture: the scan fails.
        ContentValues notes = new ContentValues();
        // An entry named like a PNG whose bytes are plain text, so decoding it as a picture fails.
        notes.put(MediaStore.Images.Media.DISPLAY_NAME, "notes.png");
        Uri text = capture.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, notes);
        try (OutputStream out = capture.getContentResolver().openOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        // First a content URI whose authority has no provider here, so no file can be opened, then
        // the text file; each must end in the same failure toast.
        for (Uri bad : new Uri[] {Uri.parse("content://cloud.example/pictures/7"), text}) {
            // Clearing toasts first makes the wait below see only the toast of this attempt.
            ShadowToast.reset();
            shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(bad));
            Harness.waitFor(() -> Harness.toast() != null, 10000);
            assertEquals("Scan failed!", Harness.toast());
            // A failed scan starts no screen.
            assertNull(shadowOf(capture).peekNextStartedActivity());
        }
        // The gallery holds a PNG of the device's QR code (saved through the media store) and picks it.
        ContentValues image = new ContentValues();
        // The good picture is also saved through the media store, so the app reads it the same way
        // as the bad one.
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "qr.png");
        Uri picked = capture.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        BitMatrix m = new QRCodeWriter().encode("BELL000000000001", BarcodeFormat.QR_CODE, 400, 400);
        int[] pixels = new int[400 * 400];
        // Opaque black on a QR module, opaque white elsewhere, row by row: pixel i is at x = i %
        // 400, y = i / 400.
        for (int i = 0; i < pixels.length; i++) pixels[i] = m.get(i % 400, i / 400) ? 0xFF000000 : 0xFFFFFFFF;
        try (OutputStream out = capture.getContentResolver().openOutputStream(picked)) {
            Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // The scanning progress dialog shows as soon as the result arrives and must be gone once
        // the next screen starts.
        assertEquals(capture.getString(R.string.scaning), progressMessage());
        waitStarted(capture, 30000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("BELL000000000001", text(Harness.follow(capture), R.id.edit_device_uid));
    }

    @Test
    public void job29_addManuallyByUidNameAndPassword() throws Exception {
        // Manual row then camera: the manual form with camera type "0".
        AddDeviceNormalActivity normal = visitor(R.id.add_nomal, R.id.add_camera);
        assertEquals(normal.getString(R.string.tv_device_info), text(normal, R.id.tittle));
        assertNotNull(addManually(normal, "CAMERA0000000001", "Porch", "123456"));
        // Type 0 is the camera type chosen on the add screen.
        assertEquals("Porch|0|123456", storedDevice(normal, "CAMERA0000000001"));
    }

    @Test
    public void manualAdd_wrongPasswordAndDoorbell() throws Exception {
        AddDeviceNormalActivity normal = visitor(R.id.add_nomal, R.id.add_camera);
        // The simulated camera rejects this password, so no success screen opens and nothing is
        // stored.
        assertNull(addManually(normal, "CAMERA0000000001", "Porch", "654321"));
        assertEquals(normal.getString(R.string.psw_error), Harness.toast());
        assertNull(storedDevice(normal, "CAMERA0000000001"));
        // A doorbell logs in only when started: the manual add must start it to see it online.
        AddDeviceNormalActivity bell = visitor(R.id.add_nomal, R.id.add_bell);
        assertNotNull(addManually(bell, "BELL000000000001", "Front door", "admin"));
        assertEquals("Front door|1|admin", storedDevice(bell, "BELL000000000001"));
    }

    @Test
    public void manualAdd_checks() throws Exception {
        AddDeviceNormalActivity normal = visitor(R.id.add_nomal, R.id.add_camera);
        // Each case is uid, name, password and the name of the expected toast string. An empty
        // UID, a 15-character UID, a password of spaces and an empty name each fail, and the
        // checks come in this order: UID, then password, then name. Only the first three values
        // are filled, since fill stops at the number of ids.
        String[][] cases = {{"", "Porch", "123456", "hind_enter_uid"}, {"CAMERA000000001", "Porch", "123456", "device_uid_limit"},
                {"CAMERA0000000001", "Porch", "  ", "enter_device_psw"}, {"CAMERA0000000001", "", "123456", "hint_enter_device_name"}};
        for (String[] c : cases) {
            fill(normal, new int[] {R.id.edit_device_uid, R.id.edit_device_name, R.id.edit_device_psw}, c);
            click(normal, R.id.btn_commit);
            assertEquals(string(normal, c[3]), Harness.toast());
        }
        Harness.screenshot(normal, "manual_add_form");
    }

    @Test
    public void job30_addDeviceFoundOnTheLan() throws Exception {
        // The property lists the simulated cameras; the added entry makes a second LAN camera
        // answer, and the finally block puts the list back for the other tests.
        String cameras = System.getProperty("auvilink.cameras");
        System.setProperty("auvilink.cameras", cameras + ",LANCAM0000000002:admin:lan");   // two cameras answer
        try {
            AddNearbyActivity nearby = visitor(R.id.add_location, R.id.add_camera);
            assertEquals(nearby.getString(R.string.search_nearby), text(nearby, R.id.tittle));
            ListView list = (ListView) nearby.findViewById(R.id.nearby_device_list);
            // Waits for both cameras, then lets three more scans run; the count must still be two,
            // so a camera answering again adds no duplicate row.
            Harness.waitFor(() -> list.getAdapter().getCount() > 1, 20000);
            Harness.idle(3000);                          // three more scans: each camera stays one row
            assertEquals(2, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(LAN_CAM, ((TextView) row.findViewById(R.id.device_uid)).getText().toString());
            // The IP column shows the camera's LAN address, in the 192.168.1. range here.
            assertTrue(((TextView) row.findViewById(R.id.device_ip)).getText().toString().startsWith("192.168.1."));
            assertEquals("LANCAM0000000002", ((TextView) list.getAdapter().getView(1, null, list)
                    .findViewById(R.id.device_uid)).getText().toString());
            Harness.screenshot(nearby, "job30_nearby");
            // Tapping a row opens the manual form with that camera's UID already filled in.
            list.performItemClick(row, 0, 0);
            assertEquals(LAN_CAM, text(Harness.follow(nearby), R.id.edit_device_uid));
        } finally {
            System.setProperty("auvilink.cameras", cameras);
        }
    }

    // ---- the account user's guided setup (jobs 25, 31-36) ----

    @Test
    public void job25_accountUserStartsAddingCameraOrDoorbell() throws Exception {
        // Logs in with a real account; account creates the user only if the backend has none.
        DeviceListActivity list = account("13900000025");
        int[] kinds = {R.id.add_camera, R.id.add_bell};
        // The loop index doubles as the expected device type: 0 for the camera, 1 for the
        // doorbell; both lead to guide step 1.
        for (int i = 0; i < kinds.length; i++) {
            click(list, R.id.add_device);
            assertTrue(list.findViewById(kinds[i]).isShown());
            click(list, kinds[i]);
            assertEquals(String.valueOf(i), AppPreferences.getInstance(list).getDeviceType());
            assertEquals(AddGuideActivity1.class.getName(), next(list));
        }
    }

    @Test
    public void job31_findTheDeviceHotspot() throws Exception {
        AddGuideActivity1 guide1 = openGuide("13900000031");
        assertEquals(guide1.getString(R.string.add_guide), text(guide1, R.id.tittle));
        // With only the home network in the air, the first scan finds no device hotspot.
        airwaves(HOME);                                  // the device is still booting
        click(guide1, R.id.btn_commit);
        // The progress text is a fixed literal, not a string resource, so it is compared as
        // written.
        assertEquals("正在查找wifi", progressMessage());
        airwaves(HOME, HOTSPOT);                         // its hotspot shows up in the next scan
        // After the hotspot appears, one second lets the retry find it, with Wi-Fi switched on,
        // and open the hotspot list.
        Harness.idle(1000);
        assertTrue(wifi().isWifiEnabled());
        assertEquals(AddGuideWifiActivity.class.getName(), next(guide1));
    }

    @Test
    public void job32_joinTheDeviceHotspot() throws Exception {
        AddGuideWifiActivity wifiList = hotspotList(openGuide("13900000032"));
        ListView aps = (ListView) wifiList.findViewById(R.id.wifi_list);
        View row = aps.getAdapter().getView(0, null, aps);
        // The list shows only device hotspots; the home network, also in the scan, is left out.
        assertEquals(1, aps.getAdapter().getCount());
        assertEquals(HOTSPOT, ((TextView) row.findViewById(R.id.text_wifi)).getText().toString());
        Harness.screenshot(wifiList, "job32_hotspots");
        aps.performItemClick(row, 0, 0);
        Harness.idle(100);
        assertEquals(wifiList.getString(R.string.connect_wifi), Harness.toast());
        // The joined profile has the SSID and password wrapped in quotes, as WifiConfiguration
        // needs for text values, and is enabled.
        WifiConfiguration joined = wifi().getConfiguredNetworks().get(0);      // the hotspot's profile, joined
        assertEquals("\"" + HOTSPOT + "\"|\"12345678\"", joined.SSID + "|" + joined.preSharedKey);
        assertTrue(shadowOf(wifi()).isNetworkEnabled(joined.networkId));
        Intent next = shadowOf(wifiList).getNextStartedActivity();
        // The next step gets the network the phone was on before, HOME, as mLastSsid.
        assertEquals(AddGuideActivity2.class.getName() + "|" + HOME, next.getComponent().getClassName() + "|" + next.getStringExtra("mLastSsid"));
    }

    @Test
    public void job33_discoverTheDevice() throws Exception {
        AddGuideActivity2 guide2 = discovery(hotspotList(openGuide("13900000033")));
        // Discovery shows the scanning progress until the device box appears, then dismisses it.
        assertEquals(guide2.getString(R.string.scaning), progressMessage());
        Harness.waitFor(() -> guide2.findViewById(R.id.ll_guide_device).isShown(), 20000);
        assertEquals(LAN_CAM, text(guide2, R.id.tv_guide_uid));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Harness.screenshot(guide2, "job33_discovered");
        click(guide2, R.id.ll_guide_device);
        Intent next = shadowOf(guide2).getNextStartedActivity();
        // Both the discovered UID and mLastSsid are passed on to the setup step.
        assertEquals(AddGuideActivity3.class.getName() + "|" + LAN_CAM + "|" + HOME,
                next.getComponent().getClassName() + "|" + next.getStringExtra("deviceUid") + "|" + next.getStringExtra("mLastSsid"));
    }

    @Test
    public void job34_sendHomeWifiAndBindTheDevice() throws Exception {
        // The default zone is switched to UTC+8 for the test and restored in finally, so other
        // tests keep the host zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));    // the phone's time zone
        try {
            // The camera is left without an owner first, so binding takes it directly without the
            // take-over prompt of job35.
            unbind(LAN_CAM);
            AddGuideActivity3 guide3 = setup(discovery(hotspotList(openGuide("13900000034"))));
            // The setup form is prefilled with the default name and with mLastSsid as the Wi-Fi
            // name.
            assertEquals("My Camera|" + HOME, text(guide3, R.id.edit_device_name) + "|" + text(guide3, R.id.edit_device_wifiname));
            type(guide3, R.id.edit_device_wifipsw, "home-secret");
            click(guide3, R.id.btn_commit);
            // The button is disabled while the setup is sent and, a second later, shows a waiting
            // text.
            assertFalse(guide3.findViewById(R.id.btn_commit).isEnabled());
            Harness.idle(1000);
            assertTrue(text(guide3, R.id.btn_commit).startsWith(guide3.getString(R.string.waiting)));
            Harness.screenshot(guide3, "job34_waiting");
            waitStarted(guide3, 60000);
            assertEquals(AddSuccessActivity.class.getName(), next(guide3));
            // The backend now lists this account's user id as the camera's owner.
            assertEquals(Harness.backend.userId("13900000034"), Harness.backend.deviceOwner(LAN_CAM));
            // The camera's reply to request 2016 starts with the zone offset in minutes, 8 * 60 =
            // 480 for Asia/Shanghai, followed by the zone name in a 256-byte field; the reply to
            // 2042 holds the Wi-Fi name in a 32-byte field.
            ByteBuffer tz = askCamera(LAN_CAM, 2016);    // the camera now has the phone's zone and the home Wi-Fi
            assertEquals(480 + "|Asia/Shanghai|" + HOME, tz.getInt() + "|" + cString(tz, 256) + "|" + cString(askCamera(LAN_CAM, 2042), 32));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void job35_takeOverDeviceBoundToAnotherAccount() throws Exception {
        // The take-over sends a push packet to the old owner, so the push server must run to
        // receive it.
        PushSupport.startPushServer();
        // Another account already owns the camera, which makes the bind ask before taking it over.
        String oldOwner = Harness.backend.addUser("13900000135", "pass1234");
        Harness.backend.addDevice(oldOwner, LAN_CAM, "Old name", "admin", "0");
        AddGuideActivity3 guide3 = setup(discovery(hotspotList(openGuide("13900000035"))));
        type(guide3, R.id.edit_device_wifipsw, "home-secret");
        click(guide3, R.id.btn_commit);
        // ProgressDialog is itself an AlertDialog, so the wait lasts until the latest alert is
        // something other than the progress dialog: the confirmation.
        Harness.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 60000);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(guide3.getString(R.string.tips_add_device_confirm), shadowOf(confirm).getMessage().toString());
        // Nothing changes owner until the user confirms.
        assertEquals(oldOwner, Harness.backend.deviceOwner(LAN_CAM));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitStarted(guide3, 30000);
        assertEquals(AddSuccessActivity.class.getName(), next(guide3));
        assertEquals(Harness.backend.userId("13900000035"), Harness.backend.deviceOwner(LAN_CAM));
        Harness.waitFor(() -> pushPacket(105) != null, 30000);
        // Packet 105 tells the old owner the camera was unbound.
        byte[] unbind = pushPacket(105);                 // [1][1][105][old owner, 16][0][16][uid, 16]
        // The owner id is left-padded with zeros to 16 characters: for the id "42" the
        // 18-character string loses its first 2 characters and becomes fourteen zeros followed by
        // "42". The owner is read from bytes 3 to 18 and the UID from bytes 21 to 36.
        assertEquals(("0000000000000000" + oldOwner).substring(oldOwner.length()) + LAN_CAM,
                new String(unbind, 3, 16, "US-ASCII") + new String(unbind, 21, 16, "US-ASCII"));
    }

    @Test
    public void job36_finishAndSeeTheDeviceInTheList() throws Exception {
        unbind(LAN_CAM);
        AddGuideActivity3 guide3 = setup(discovery(hotspotList(openGuide("13900000036"))));
        // Overwrites the default device name with Garden, which the list must show later.
        fill(guide3, new int[] {R.id.edit_device_name, R.id.edit_device_wifipsw}, "Garden", "home-secret");
        click(guide3, R.id.btn_commit);
        waitStarted(guide3, 60000);
        AddSuccessActivity success = Harness.follow(guide3);
        assertEquals(success.getString(R.string.add_device_success), text(success, R.id.tittle));
        Harness.screenshot(success, "job36_add_success");
        click(success, R.id.btn_commit);
        assertTrue(success.isFinishing());
        // screens[0] is the device list; every later screen is a step of this add flow and must be
        // finishing. Each is then destroyed through the instrumentation so its teardown runs as it
        // would on a phone.
        for (Activity screen : screens.subList(1, screens.size())) {    // add.finish closed the guide
            assertTrue(screen.getClass().getSimpleName() + " stays open", screen.isFinishing());
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        }
        DeviceListActivity list = (DeviceListActivity) screens.get(0);
        // Resuming the list makes it load the devices again; the wait allows for the backend round
        // trip, and the list must end up with only the new device.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);   // back on the list
        ListView rows = (ListView) list.findViewById(R.id.list_device);
        Harness.waitFor(() -> rowTitles(rows).equals(Arrays.asList("Garden")), 30000);
        assertEquals(Arrays.asList("Garden"), rowTitles(rows));
        Harness.screenshot(list, "job36_device_list");
    }

    @Test
    public void guidedSetup_checksAndTimeouts() throws Exception {
        AddGuideActivity1 guide1 = openGuide("13900000037");
        // Only the home network is in the air, so the search retries and gives up; 11 seconds
        // covers all its retries.
        airwaves(HOME);                                  // no device hotspot: ten retries, then a toast
        click(guide1, R.id.btn_commit);
        Harness.idle(11000);
        assertEquals("\u67e5\u627e\u5931\u8d25,\u8bf7\u68c0\u67e5\u662f\u5426\u590d\u4f4d\u6210\u529f", Harness.toast());
        // A failed search starts no screen.
        assertNull(next(guide1));
        // The same step 1 is retried after the failure, this time with the hotspot present.
        AddGuideActivity3 guide3 = setup(discovery(hotspotList(guide1)));
        int[] fields = {R.id.edit_device_name, R.id.edit_device_wifiname, R.id.edit_device_wifipsw};
        // Each case is name, Wi-Fi name, Wi-Fi password and the expected toast's string name: an
        // empty name, a Wi-Fi name of one space and an empty password each fail and leave the
        // button enabled.
        String[][] cases = {{"", HOME, "secret", "hint_enter_device_name"}, {"My Camera", " ", "secret", "enter_wifi_name"},
                {"My Camera", HOME, "", "enter_wifi_psw"}};
        for (String[] c : cases) {
            fill(guide3, fields, c);
            click(guide3, R.id.btn_commit);
            assertEquals(string(guide3, c[3]), Harness.toast());
            assertTrue(guide3.findViewById(R.id.btn_commit).isEnabled());
        }
        // The device is switched off before the setup is sent: after 60 s the setup gives up.
        String cameras = System.getProperty("auvilink.cameras");
        // Renaming the camera in the list makes the discovered UID stop answering before the setup
        // is sent.
        System.setProperty("auvilink.cameras", cameras.replace(LAN_CAM, "GONE000000000001"));
        try {
            type(guide3, R.id.edit_device_wifipsw, "secret");
            click(guide3, R.id.btn_commit);
            // Half a second before the 60 s limit the setup is still waiting; one more second
            // passes the limit.
            Harness.idle(59500);
            assertFalse(guide3.isFinishing());
            Harness.idle(1000);
        } finally {
            // The property is restored before the asserts, so a failing assert does not leave
            // other tests without the camera.
            System.setProperty("auvilink.cameras", cameras);
        }
        // On giving up the setup screen finishes, re-enables its button, shows the handle-again
        // toast and resets the button text.
        assertTrue(guide3.isFinishing() && guide3.findViewById(R.id.btn_commit).isEnabled());
        assertEquals(guide3.getString(R.string.handle_again), Harness.toast());
        assertEquals(guide3.getString(R.string.btn_hear_chime), text(guide3, R.id.btn_commit));
        Harness.idle(100);
        // The idle lets the failure reach the other screens; screens[2] and screens[3] are the
        // hotspot list and discovery, as opened in that order.
        assertTrue(screens.get(2).isFinishing() && screens.get(3).isFinishing());   // hotspot list and discovery close on add.failed
    }

    // ---- helpers: screens ----

    static void click(Activity activity, int id) {
        // The short idle runs what the click posted (dialogs, started screens, toasts) before the
        // caller checks.
        activity.findViewById(id).performClick();
        Harness.idle(50);
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Runs over the ids, so extra texts are ignored and too few texts throw.
     */
    static void fill(Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) type(activity, ids[i], texts[i]);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a string resource by its name; an unknown name gives id 0, and getString then
     * throws Resources.NotFoundException.
     */
    static String string(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** The screen the activity started last, by class name (null: none). */
    static String next(Activity activity) {
        // Takes the intent off the shadow's queue, so a second call returns the screen started
        // after it, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void waitStarted(Activity activity, long timeoutMillis) throws InterruptedException {
        // Peeks rather than takes, so a later next or follow still sees the started screen.
        Harness.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, timeoutMillis);
    }

    static String progressMessage() {
        // Throws ClassCastException when the latest dialog is not a progress dialog.
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // Each row view is built fresh through the adapter (no recycled view), so titles reflect
        // the adapter's data, not what happens to be on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    <T extends Activity> T opened(T screen) {
        // Keeps the order of screens that job36 and the timeout test index into.
        screens.add(screen);
        return screen;
    }

    /** Visitor: the add screen, then the taps there (a row, then camera or doorbell) and the screen they open. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T visitor(int... taps) throws Exception {
        // Every visitor test starts from the app's launch and enters as a visitor, with no
        // account.
        LoginActivity login = Harness.startApp();
        click(login, R.id.text_visitor);
        DeviceListActivity list = opened(Harness.follow(login));
        click(list, R.id.add_device);
        AddDeviceActivity add = opened(Harness.follow(list));
        for (int tap : taps) click(add, tap);
        // The cast is unchecked: the caller's T must match the screen its taps open, or a
        // ClassCastException follows at the caller.
        return taps.length == 0 ? (T) add : opened(Harness.<T>follow(add));
    }

    /** Fills and submits the manual form; returns the success screen, or null when none opens. */
    static AddSuccessActivity addManually(AddDeviceNormalActivity normal, String... uidNamePassword) throws Exception {
        // Values go in the order UID, name, password.
        fill(normal, new int[] {R.id.edit_device_uid, R.id.edit_device_name, R.id.edit_device_psw}, uidNamePassword);
        click(normal, R.id.btn_commit);
        // The adding progress must show at once after the tap; the wait then lasts until it is
        // dismissed, at success or failure.
        assertEquals(normal.getString(R.string.add_ing), progressMessage());
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 30000);
        // A screen started means success; follow then opens it. Otherwise null is returned and the
        // caller checks the toast.
        return shadowOf(normal).peekNextStartedActivity() == null ? null : Harness.follow(normal);
    }

    /** The local table's row for a device: "name|type|password", or null. */
    static String storedDevice(Context context, String uid) {
        // Opens the app's local database file read-write (flags 0); try-with-resources closes the
        // cursor, then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("DBCenter.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT DeviceName || '|' || deviceType || '|' || UserPassword FROM Device WHERE DeviceID = ?", new String[] {uid})) {
            // No row for the UID gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    DeviceListActivity account(String user) throws Exception {
        // Users persist in the shared backend, so a second call with the same user reuses it.
        if (Harness.backend.userId(user) == null) Harness.backend.addUser(user, "pass1234");
        return opened(Harness.login(user, "pass1234"));
    }

    /** Logs in, the phone on the home Wi-Fi; device list add, camera: guide step 1. */
    AddGuideActivity1 openGuide(String user) throws Exception {
        DeviceListActivity list = account(user);
        // The Wi-Fi is set only after login, per the comment, and becomes the mLastSsid the later
        // steps pass on.
        phoneOnWifi(HOME);      // after the start: the app's IP poller has read the Wi-Fi info once by now
        click(list, R.id.add_device);
        click(list, R.id.add_camera);
        return opened(Harness.follow(list));
    }

    AddGuideWifiActivity hotspotList(AddGuideActivity1 guide1) throws Exception {
        // The hotspot is put in the air before the tap, so the first search finds it, and again
        // after it, so later scans still report it.
        airwaves(HOME, HOTSPOT);
        click(guide1, R.id.btn_commit);
        airwaves(HOME, HOTSPOT);
        return opened(Harness.follow(guide1));
    }

    AddGuideActivity2 discovery(AddGuideWifiActivity wifiList) throws Exception {
        ListView aps = (ListView) wifiList.findViewById(R.id.wifi_list);
        // Taps the first row, which is the device hotspot, to join it and move on to discovery.
        aps.performItemClick(aps.getAdapter().getView(0, null, aps), 0, 0);
        return opened(Harness.follow(wifiList));
    }

    AddGuideActivity3 setup(AddGuideActivity2 guide2) throws Exception {
        // Waits for discovery to show the device before tapping it.
        Harness.waitFor(() -> guide2.findViewById(R.id.ll_guide_device).isShown(), 20000);
        click(guide2, R.id.ll_guide_device);
        // The networks are set again before the setup screen opens.
        airwaves(HOME, HOTSPOT);
        return opened(Harness.follow(guide2));
    }
}
