/*
 * Each test starts one screen directly with its own intent under Robolectric, then drives it with
 * clicks, fake Wi-Fi and connectivity state, and simulated time through Harness.idle. It checks
 * what the screen leaves behind: the next started activity, the latest toast, view visibility,
 * saved preferences and the DrawerManager singleton. Follow-up screens are read with
 * Harness.follow, and screenshots are saved along the way.
 */
package com.prinero.auvilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.FindPasswordActivity;
import com.prinero.auvilink.activity.GuideActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.activity.ShowResultActivity;
import com.prinero.auvilink.activity.TestImageActivity;
import com.prinero.auvilink.activity.TestWifiActivity;
import com.prinero.auvilink.activity.VideoPlayActivity;
import com.prinero.auvilink.activity.WifiVideoPlayActivity;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.dialog.CheckEventDialogListener;
import com.prinero.auvilink.dialog.CheckEventDialog;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.network.OpenGLDrawer;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Devices;
import com.prinero.auvilink.testing.Harness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Screens that nothing in the app starts (survey jobs 4, 77-81, 83), each started by its own intent. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnstartedScreensTest {
    /**
     * Runs once, before any test in the class, so every test talks to the same servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
    }

    /**
     * setClass overwrites any component on the intent, so callers pass bare intents that carry
     * only extras; setup() drives the activity through create, start and resume before it is
     * returned.
     */
    private static <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void job4_guidePagesThenLoginOnFirstRun() throws Exception {
        // The "from" extra is given only so the test can check that the guide hands it on to the
        // login screen.
        GuideActivity guide = start(GuideActivity.class, new Intent().putExtra("from", "push"));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(2, pager.getAdapter().getCount());
        Harness.screenshot(guide, "job4_guide");
        pager.setCurrentItem(1);
        Harness.idle(1000);
        // The pager is moved to the last of its two pages and idled so that page exists as child 1
        // before it is clicked; on first run this click opens login, finishes the guide and clears
        // the first-login flag.
        pager.getChildAt(1).performClick();
        LoginActivity login = Harness.follow(guide);
        assertEquals("push", login.getIntent().getStringExtra("from"));
        assertTrue(guide.isFinishing());
        assertFalse(AppPreferences.getInstance(guide).isFirstLogin());

        // Once the flag is cleared, the last page only closes the guide.
        GuideActivity again = start(GuideActivity.class, new Intent());
        ViewPager pager2 = (ViewPager) again.findViewById(R.id.guide_pager);
        pager2.setCurrentItem(1);
        Harness.idle(1000);
        pager2.getChildAt(1).performClick();
        assertTrue(again.isFinishing());
        // No next activity means the click only finished the screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void job77_hotspotListJoinsDeviceHotspotAndOpensPlayer() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Three networks are scanned: the home one, a strong device hotspot at -48 and a weak one
        // at -91; only the two "AUVI" names reach the list.
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
                ShadowScanResult.newInstance("HomeWiFi", "00:00:00:00:00:01", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("AUVI88888888", "00:00:00:00:00:02", "[WPA2-PSK]", -48, 2437),
                ShadowScanResult.newInstance("AUVI00000077", "00:00:00:00:00:03", "[WPA2-PSK]", -91, 2462))));
        TestWifiActivity screen = start(TestWifiActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("AUVI88888888", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        // The signal column shows the level without its sign, so -48 becomes "48".
        assertEquals("48", ((TextView) row.findViewById(R.id.signal_strenth)).getText().toString());
        // the strong signal shows all bars, the weak one a single bar
        assertEquals(R.drawable.stat_sys_wifi_signal_4, signalIcon(row));
        assertEquals(R.drawable.stat_sys_wifi_signal_1, signalIcon(list.getChildAt(1)));
        // On start the screen has already joined the first device hotspot; WifiConfiguration wants
        // SSID and key wrapped in quotes, hence "\"AUVI88888888\"" and "\"12345678\"".
        WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"AUVI88888888\"", joined.SSID);
        assertEquals("\"12345678\"", joined.preSharedKey);
        Harness.screenshot(screen, "job77_wifi_list");

        // The weak hotspot is not the joined network, so tapping it only toasts a wrong-device
        // message and nothing starts.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("请选择正确的设备对应wifi", Harness.toast());
        list.performItemClick(row, 0, 0);
        assertEquals("正在连接到设备", Harness.toast());
        // Tapping the joined hotspot toasts that it is connecting; the idle lets the delayed
        // player launch fire. The uid is the SSID without its "AUVI" prefix, so "AUVI88888888"
        // gives "88888888", which is both the player's extra and channel 0 of the drawer.
        Harness.idle(3000);
        VideoPlayActivity player = Harness.follow(screen);
        assertEquals("88888888", player.getIntent().getStringExtra("deviceUid"));
        assertEquals("88888888", DrawerManager.getInstance().getChannelId(0));
    }

    private static int signalIcon(View row) {
        // Compares the resource the icon was built from, not its pixels, so each signal strength
        // is checked against the exact bar drawable.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void job77_noScanListSaysWifiIsOff() throws Exception {
        // With no scan results set, the screen toasts that Wi-Fi is off.
        start(TestWifiActivity.class, new Intent());
        assertEquals("wifi未打开！", Harness.toast());
    }

    @Test
    public void job78_hotspotPlayerPlaysItsCameraWithControls() throws Exception {
        // The phone is on its home Wi-Fi; the player joins the device hotspot and plays its camera.
        Context app = RuntimeEnvironment.getApplication();
        // Reports Wi-Fi as connected, so the player starts from a phone already on a network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Set before the activity is built so the player inflates its landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<WifiVideoPlayActivity> screen = Robolectric.buildActivity(WifiVideoPlayActivity.class,
                new Intent(app, WifiVideoPlayActivity.class)).setup();
        WifiVideoPlayActivity player = screen.get();
        // Exactly one toast, the connecting message, shows on start. The player joins the same
        // device hotspot with no scan list given.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("正在连接到设备", Harness.toast());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"AUVI88888888\"", joined.SSID);
        assertEquals("88888888", DrawerManager.getInstance().getChannelId(0));
        // Once the camera connects its stream plays: the buffering sign goes, the drawer shows decoded frames.
        Devices.await(View.GONE, () -> player.findViewById(R.id.buffering_progress).getVisibility());
        // Drawer 0 is the view placed first in the video layout, so the frame captured from it is
        // the one shown on screen.
        OpenGLDrawer drawer = DrawerManager.getInstance().drawers[0];
        assertEquals(drawer, ((ViewGroup) player.findViewById(R.id.layOutVideo)).getChildAt(0));
        drawer.setBitName("job78");
        // These two calls name and request a capture; the test then reads it back as job78.jpg
        // under external storage.
        drawer.setM_bCapture(true);
        Bitmap picture = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/YeeLens_Demo/job78.jpg");
        // Row 120 is sampled for luminance; the median of the first 40 columns must be under 60
        // and that of columns 280 to 320 over 170, which holds only for a dark-to-light ramp.
        int[] lum = LiveViewJobsTest.row(picture, 120); // the simulated picture: a grey ramp, dark to light
        assertTrue(LiveViewJobsTest.median(lum, 0, 40) < 60);
        assertTrue(LiveViewJobsTest.median(lum, 280, 320) > 170);
        View controls = player.findViewById(R.id.live_control);
        View center = player.findViewById(R.id.play_center);
        RadioGroup bitrates = (RadioGroup) player.findViewById(R.id.rg_check_bitrate);

        // The settings icon opens the centre panel; the bitrate label then opens the radio group.
        player.findViewById(R.id.img_setting).performClick();
        Harness.idle(100);
        assertEquals(View.VISIBLE, center.getVisibility());
        player.findViewById(R.id.text_check_bitrate).performClick();
        Harness.idle(100);
        assertEquals(View.VISIBLE, bitrates.getVisibility());
        Harness.screenshot(player, "job78_wifi_player");
        // Picking the high bitrate relabels the button with btn_video_bpi1 and closes the group.
        bitrates.check(R.id.bitrate_high);
        Harness.idle(100);
        assertEquals(player.getString(R.string.btn_video_bpi1),
                ((TextView) player.findViewById(R.id.text_check_bitrate)).getText().toString());
        assertEquals(View.GONE, bitrates.getVisibility());

        // Five seconds without a tap hide the controls and their panels.
        Harness.idle(5000);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, center.getVisibility());
        // After the controls auto-hide, one tap on the bitrate label brings the controls back and
        // opens the group at once.
        player.findViewById(R.id.text_check_bitrate).performClick();
        Harness.idle(100);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, bitrates.getVisibility());
        // Leaving the player lets go of its camera-state receiver.
        screen.pause().stop().destroy();
        // An empty receiver list shows that destroy unregistered the player's state receiver.
        assertTrue(shadowOf((android.app.Application) app).getReceiversForIntent(new Intent("com.auvilink.updateState")).isEmpty());
    }

    @Test
    public void job79_showResultShowsItsResultExtra() {
        // The "result" extra is shown word for word in the result view.
        ShowResultActivity screen = start(ShowResultActivity.class, new Intent().putExtra("result", "P2P ret 0"));
        assertEquals("P2P ret 0", ((TextView) screen.findViewById(R.id.test_result)).getText().toString());
    }

    @Test
    public void job80_testImageScreenOpens() {
        TestImageActivity screen = start(TestImageActivity.class, new Intent());
        // Only checks that the screen does not finish itself on start.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void job81_findPasswordChecksThenOpensDeviceList() throws Exception {
        FindPasswordActivity screen = start(FindPasswordActivity.class, new Intent());
        Harness.screenshot(screen, "job81_find_password");
        // A valid entry: an account, an eight-character password with letters and digits, and a
        // matching confirmation.
        type(screen, "13800000081", "abc12345", "abc12345");
        screen.findViewById(R.id.btn_commit).performClick();
        // The idle covers the delay before the device list opens; the toast that follows is the
        // login_self string.
        Harness.idle(2100);
        DeviceListActivity list = Harness.follow(screen);
        assertEquals(list.getString(R.string.login_self), Harness.toast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void findPasswordChecksEachFieldAndStays() {
        FindPasswordActivity screen = start(FindPasswordActivity.class, new Intent());
        // The rows follow the order of the checks: empty user, empty password, seven characters
        // ("abc1234") against a passing eight, digits only, letters only, empty confirmation,
        // mismatch. Each row is valid up to the field under test, so the toast names only that
        // field.
        String[][] cases = {
                {"", "abc12345", "abc12345", screen.getString(R.string.edit_username)},
                {"13800000081", "", "", screen.getString(R.string.edit_userpsw)},
                {"13800000081", "abc1234", "abc1234", screen.getString(R.string.user_password_limit)},
                {"13800000081", "12345678", "12345678", screen.getString(R.string.user_password_contains_letter)},
                {"13800000081", "abcdefgh", "abcdefgh", screen.getString(R.string.user_password_contains_number)},
                {"13800000081", "abc12345", "", screen.getString(R.string.edit_userpsw_again)},
                {"13800000081", "abc12345", "abc12399", screen.getString(R.string.password_different)}};
        for (String[] c : cases) {
            type(screen, c[0], c[1], c[2]);
            screen.findViewById(R.id.btn_commit).performClick();
            assertEquals(c[3], Harness.toast());
        }
        // Waiting past the success path's delay shows that no failed case started the device list.
        Harness.idle(2100);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Sets all three fields each time, so text from an earlier case never carries over.
     */
    private static void type(FindPasswordActivity screen, String user, String password, String again) {
        ((EditText) screen.findViewById(R.id.register_username)).setText(user);
        ((EditText) screen.findViewById(R.id.register_password)).setText(password);
        ((EditText) screen.findViewById(R.id.register_repassword)).setText(again);
    }

    @Test
    public void job83_checkEventDialogOpensFullScreenOverTheBlurredScreen() throws Exception {
        TestImageActivity host = start(TestImageActivity.class, new Intent());
        // A 360 by 640 solid red bitmap is the picture handed to the dialog.
        Bitmap screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.RED);
        CheckEventDialog dialog = new CheckEventDialog(host, screen);
        // The listener overrides nothing; an anonymous class with an empty body compiles only
        // because the interface leaves no abstract method.
        dialog.setListener(new CheckEventDialogListener() { });
        dialog.showFullScreen();
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Full screen means the window is MATCH_PARENT in both directions.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
        assertTrue(dialog.findViewById(R.id.tv_device_name) != null);
        // its background is the screen's picture as blurView makes it (1/18 of the window, blurred)
        Harness.idle(100);
        View decor = dialog.getWindow().getDecorView();
        assertTrue(decor.getBackground() instanceof BitmapDrawable);
        Bitmap background = ((BitmapDrawable) decor.getBackground()).getBitmap();
        // Integer division by 18: a decor 720 wide would give a 40-pixel background.
        assertEquals(decor.getWidth() / 18, background.getWidth());
        // Blurring a single flat colour leaves it unchanged, so the centre pixel is still exactly
        // red.
        assertEquals(Color.RED, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }
}
