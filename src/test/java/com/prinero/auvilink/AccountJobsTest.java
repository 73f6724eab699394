package com.prinero.auvilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prinero.auvilink.activity.AboutActivity;
import com.prinero.auvilink.activity.AgreementActivity;
import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.activity.ModifyPasswordActivity;
import com.prinero.auvilink.activity.PhotoActivity;
import com.prinero.auvilink.activity.RecoverPasswordActivity;
import com.prinero.auvilink.activity.RegisterActivity;
import com.prinero.auvilink.activity.UseGuideActivity;
import com.prinero.auvilink.activity.UserInfoActivity;
import com.prinero.auvilink.activity.UserSettingActivity;
import com.prinero.auvilink.adapter.DeviceListAdapter;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DBCenter;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account jobs (survey jobs 3, 5-15), each run from the app's start against the backend replacement. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
        forgetPreferences();
    }

    /** A new test is a new process: the preference singleton, the cameras and the application's EventBus entry go. */
    @After
    public void freshProcess() throws Exception {
        forgetPreferences();
        while (CameraManager.getCameraCount() > 0)
            CameraManager.deleteCamera(CameraManager.getCamera(0).getDeviceId());
        if (EventBus.getDefault().isRegistered(RuntimeEnvironment.getApplication()))
            EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
    }

    static void forgetPreferences() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the toast it shows (null if none). */
    static String tap(Activity a, int id) {
        org.robolectric.shadows.ShadowToast.reset();
        a.findViewById(id).performClick();
        Harness.idle(10);
        return Harness.toast();
    }

    /** Taps the view and starts the activity it asked for. */
    static <T extends Activity> T open(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Harness.idle(10);
        return Harness.follow(a);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits until the screen finishes (after a server round trip). */
    static void waitFinished(Activity a) throws InterruptedException {
        Harness.waitFor(a::isFinishing, 10000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void job6_logInWithPhoneNumberOpensDeviceList() throws Exception {
        String id = Harness.backend.addUser("13800000006", "pass1234");
        DeviceListActivity list = Harness.login("13800000006", "pass1234");
        assertEquals(list.getString(R.string.login_success), Harness.toast());
        assertEquals(id, AppPreferences.getInstance(list).getUserId());
        assertTrue(AppPreferences.getInstance(list).isLoggedInDefault());
    }

    @Test
    public void job6_loginChecksServerErrorNetworkFailureAndEmail() throws Exception {
        Harness.backend.addUser("six@example.com", "pass1234");
        LoginActivity login = Harness.startApp();
        Harness.screenshot(login, "job6_login");
        type(login, R.id.login_username, "");
        assertEquals(str(R.string.edit_username), tap(login, R.id.btn_commit));
        type(login, R.id.login_username, "six@example.com");
        type(login, R.id.login_password, "");
        assertEquals(str(R.string.edit_userpsw), tap(login, R.id.btn_commit));
        type(login, R.id.login_username, "six");
        type(login, R.id.login_password, "pass1234");
        assertEquals(str(R.string.check_username), tap(login, R.id.btn_commit));

        type(login, R.id.login_username, "six@example.com");
        type(login, R.id.login_password, "wrong123");
        tap(login, R.id.btn_commit);
        Harness.waitFor(() -> Harness.toast() != null, 10000);
        assertEquals(str(R.string.errorinfo_104), Harness.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            tap(login, R.id.btn_commit);
            Harness.waitFor(() -> Harness.toast() != null, 10000);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(str(R.string.net_error), Harness.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.login_password, "pass1234");
        tap(login, R.id.btn_commit);
        Harness.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        assertEquals(DeviceListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void job3_sessionRejectedByServerFinishesScreensAndShowsLogin() throws Exception {
        String id = Harness.backend.addUser("13800000003", "pass1234");
        DeviceListActivity list = Harness.login("13800000003", "pass1234");
        // The password is changed from another phone, so this session's credentials are no longer valid.
        post("{\"action\":\"rewrite_user_info\",\"terminal_type\":\"phone\",\"user_id\":\"" + id
                + "\",\"user_pass\":\"pass1234\",\"new_pass\":\"other123\"}");
        UserInfoActivity info = open(list, R.id.common_header_right);
        ModifyPasswordActivity modify = open(info, R.id.ll_modify_psw);
        type(modify, R.id.modify_old_pass, "pass1234");
        type(modify, R.id.modify_new_pass, "newpass12");
        type(modify, R.id.modify_renew_pass, "newpass12");
        tap(modify, R.id.btn_commit);
        Harness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(str(R.string.errorinfo_110), Harness.toast());
        assertTrue(list.isFinishing() && info.isFinishing() && modify.isFinishing());
        assertFalse(AppPreferences.getInstance(list).isLoggedInDefault());
        assertEquals("other123", Harness.backend.password(id));
    }

    static void post(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Harness.backend.port() + "/ipc").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void job5_updateCheckOnStartIsUmengsSilentUpdate() throws Exception {
        ShadowLog.clear();
        LoginActivity login = Harness.startApp();
        assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").get(0).msg.startsWith("silentUpdate"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void job7_visitorSeesLocallyStoredDevices() throws Exception {
        LoginActivity login = Harness.startApp();
        DBCenter.getInstance().insertDevice("Hall camera", "CAMERA0000000001", "admin", "123456", null, "0");
        DeviceListActivity list = open(login, R.id.text_visitor);
        Harness.waitFor(() -> ((DeviceInfo) adapter(list).getItem(0)).status == 1, 10000);
        assertEquals(1, adapter(list).getCount());
        DeviceInfo row = (DeviceInfo) adapter(list).getItem(0);
        assertEquals("Hall camera", row.strCameraName);
        assertEquals("CAMERA0000000001", row.strUID);
        assertFalse(AppPreferences.getInstance(list).isLoggedInDefault());
        Harness.screenshot(list, "job7_visitor_list");
        // The account menu names a visitor and hides the account-only rows.
        UserInfoActivity info = open(list, R.id.common_header_right);
        assertEquals(str(R.string.visitor), text(info, R.id.nickname));
        assertEquals(View.GONE, info.findViewById(R.id.ll_setting).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_modify_psw).getVisibility());
    }

    static DeviceListAdapter adapter(DeviceListActivity list) {
        return (DeviceListAdapter) ((ListView) list.findViewById(R.id.list_device)).getAdapter();
    }

    @Test
    public void job8_registerWithCodeThenLogsInToDeviceList() throws Exception {
        LoginActivity login = Harness.startApp();
        RegisterActivity reg = open(login, R.id.text_register);
        type(reg, R.id.register_username, "13800000008");
        tap(reg, R.id.re_send);
        Harness.waitFor(() -> Harness.backend.sentCodes.containsKey("13800000008"), 10000);
        Button send = (Button) reg.findViewById(R.id.re_send);
        assertFalse(send.isEnabled());
        Harness.idle(1000);
        assertEquals(str(R.string.sending) + "(60s)", send.getText().toString());
        type(reg, R.id.register_password, "abcd1234");
        type(reg, R.id.register_repassword, "abcd1234");
        type(reg, R.id.register_code, Harness.backend.sentCodes.get("13800000008"));
        ((CheckBox) reg.findViewById(R.id.arguement_checkbox)).setChecked(true);
        Harness.screenshot(reg, "job8_register");
        tap(reg, R.id.btn_commit);
        Harness.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null, 10000);
        assertEquals(str(R.string.login_success), Harness.toast());
        String id = Harness.backend.userId("13800000008");
        assertEquals("abcd1234", Harness.backend.password(id));
        assertEquals(id, AppPreferences.getInstance(reg).getUserId());
        Harness.idle(10);
        assertTrue(reg.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(str(R.string.register_login)));
        DeviceListActivity list = Harness.follow(reg);
        Harness.waitFor(() -> false, 500);
        assertEquals(str(R.string.string_device_list), text(list, R.id.tittle));
        assertEquals(0, adapter(list).getCount());
    }

    @Test
    public void job8_codeCountdownAndSubmitChecksInOrder() throws Exception {
        Harness.backend.addUser("taken8@example.com", "abcd1234");
        RegisterActivity reg = open(Harness.startApp(), R.id.text_register);
        assertEquals(str(R.string.edit_username), tap(reg, R.id.re_send));
        type(reg, R.id.register_username, "not-an-account");
        assertEquals(str(R.string.check_username), tap(reg, R.id.re_send));
        type(reg, R.id.register_username, "taken8@example.com");
        tap(reg, R.id.re_send);
        Harness.waitFor(() -> Harness.backend.sentCodes.containsKey("taken8@example.com"), 10000);
        Button send = (Button) reg.findViewById(R.id.re_send);
        Harness.idle(60000);
        assertTrue(send.isEnabled());
        assertEquals(str(R.string.re_gain), send.getText().toString());

        String code = Harness.backend.sentCodes.get("taken8@example.com");
        String[][] steps = {
                // user, password, again, code -> toast
                {"", "", "", "", "edit_username"},
                {"taken8", "", "", "", "check_username"},
                {"taken8@example.com", "", "", "", "edit_userpsw"},
                {"taken8@example.com", "abc1234", "", "", "user_password_limit"},
                {"taken8@example.com", "12345678", "", "", "user_password_contains_letter"},
                {"taken8@example.com", "abcdefgh", "", "", "user_password_contains_number"},
                {"taken8@example.com", "abcd1234", "", "", "edit_userpsw_again"},
                {"taken8@example.com", "abcd1234", "abcd12345", "", "password_different"},
                {"taken8@example.com", "abcd1234", "abcd1234", "", "hint_auth_code"},
                {"taken8@example.com", "abcd1234", "abcd1234", "000000".equals(code) ? "111111" : "000000", "error_code"},
                {"other8@example.com", "abcd1234", "abcd1234", code, "error_code"},
                {"taken8@example.com", "abcd1234", "abcd1234", code, "check_arguement"},
        };
        for (String[] s : steps) {
            type(reg, R.id.register_username, s[0]);
            type(reg, R.id.register_password, s[1]);
            type(reg, R.id.register_repassword, s[2]);
            type(reg, R.id.register_code, s[3]);
            int id = reg.getResources().getIdentifier(s[4], "string", reg.getPackageName());
            assertEquals(s[4], str(id), tap(reg, R.id.btn_commit));
        }
        ((CheckBox) reg.findViewById(R.id.arguement_checkbox)).setChecked(true);
        tap(reg, R.id.btn_commit);
        Harness.waitFor(() -> Harness.toast() != null, 10000);
        assertEquals(str(R.string.errorinfo_102), Harness.toast());
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    @Test
    public void job9_resetForgottenPasswordThenLogIn() throws Exception {
        String id = Harness.backend.addUser("nine@example.com", "oldpass12");
        LoginActivity login = Harness.startApp();
        RecoverPasswordActivity rec = open(login, R.id.tv_repassword);
        type(rec, R.id.register_username, "nine@example.com");
        tap(rec, R.id.re_send);
        Harness.waitFor(() -> Harness.backend.sentCodes.containsKey("nine@example.com"), 10000);
        assertFalse(rec.findViewById(R.id.re_send).isEnabled());
        type(rec, R.id.register_password, "newpass99");
        type(rec, R.id.register_repassword, "newpass99");
        type(rec, R.id.register_code, Harness.backend.sentCodes.get("nine@example.com"));
        Harness.screenshot(rec, "job9_recover");
        tap(rec, R.id.btn_commit);
        waitFinished(rec);
        assertEquals(str(R.string.modify_success), Harness.toast());
        assertEquals("newpass99", Harness.backend.password(id));
        AppPreferences prefs = AppPreferences.getInstance(rec);
        assertEquals("nine@example.com", prefs.getUserName());
        assertEquals("newpass99", prefs.getPassword());

        type(login, R.id.login_username, "nine@example.com");
        type(login, R.id.login_password, "newpass99");
        tap(login, R.id.btn_commit);
        Harness.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        assertEquals(str(R.string.login_success), Harness.toast());
    }

    @Test
    public void job9_resetChecksAndUnknownAccount() throws Exception {
        RecoverPasswordActivity rec = open(Harness.startApp(), R.id.tv_repassword);
        assertEquals(str(R.string.edit_username), tap(rec, R.id.btn_commit));
        type(rec, R.id.register_username, "13800000099");
        assertEquals(str(R.string.edit_userpsw), tap(rec, R.id.btn_commit));
        type(rec, R.id.register_password, "abcdefgh");
        assertEquals(str(R.string.user_password_contains_number), tap(rec, R.id.btn_commit));
        type(rec, R.id.register_password, "abcd1234");
        type(rec, R.id.register_repassword, "abcd9999");
        assertEquals(str(R.string.hint_auth_code), tap(rec, R.id.btn_commit));
        type(rec, R.id.register_code, "123456");
        assertEquals(str(R.string.error_code), tap(rec, R.id.btn_commit));
        tap(rec, R.id.re_send);
        Harness.waitFor(() -> Harness.backend.sentCodes.containsKey("13800000099"), 10000);
        type(rec, R.id.register_code, Harness.backend.sentCodes.get("13800000099"));
        assertEquals(str(R.string.password_different), tap(rec, R.id.btn_commit));
        type(rec, R.id.register_repassword, "abcd1234");
        tap(rec, R.id.btn_commit);
        Harness.waitFor(() -> Harness.toast() != null, 10000);
        assertEquals(str(R.string.errorinfo_106), Harness.toast());
        assertFalse(rec.isFinishing());
    }

    @Test
    public void job10_changePassword() throws Exception {
        String id = Harness.backend.addUser("13800000010", "pass1234");
        DeviceListActivity list = Harness.login("13800000010", "pass1234");
        ModifyPasswordActivity modify = open(open(list, R.id.common_header_right), R.id.ll_modify_psw);
        type(modify, R.id.modify_old_pass, "pass1234");
        type(modify, R.id.modify_new_pass, "newpass10");
        type(modify, R.id.modify_renew_pass, "newpass10");
        Harness.screenshot(modify, "job10_modify_password");
        tap(modify, R.id.btn_commit);
        waitFinished(modify);
        assertEquals(str(R.string.modify_success), Harness.toast());
        assertEquals("newpass10", Harness.backend.password(id));
        assertEquals("newpass10", AppPreferences.getInstance(list).getPassword());
    }

    @Test
    public void job10_changePasswordChecksInOrder() throws Exception {
        Harness.backend.addUser("13800000110", "pass1234");
        DeviceListActivity list = Harness.login("13800000110", "pass1234");
        ModifyPasswordActivity modify = open(open(list, R.id.common_header_right), R.id.ll_modify_psw);
        String[][] steps = {
                {"", "", "", "input_hint_oldpass"},
                {"pass1234", "", "", "edit_new_userpsw"},
                {"pass9999", "abcd1234", "", "old_password_unmatch"},
                {"pass1234", "abc123", "", "user_password_limit"},
                {"pass1234", "12345678", "", "user_password_contains_letter"},
                {"pass1234", "abcdefgh", "", "user_password_contains_number"},
                {"pass1234", "abcd1234", "", "hint_new_psw_again"},
                {"pass1234", "abcd1234", "abcd12345", "password_different"},
        };
        for (String[] s : steps) {
            type(modify, R.id.modify_old_pass, s[0]);
            type(modify, R.id.modify_new_pass, s[1]);
            type(modify, R.id.modify_renew_pass, s[2]);
            int id = modify.getResources().getIdentifier(s[3], "string", modify.getPackageName());
            assertEquals(s[3], str(id), tap(modify, R.id.btn_commit));
        }
        assertFalse(modify.isFinishing());
        assertEquals("pass1234", Harness.backend.password(Harness.backend.userId("13800000110")));
    }

    @Test
    public void job11_accountMenuShowsUserAndOpensItsScreens() throws Exception {
        Harness.backend.addUser("eleven@example.com", "pass1234");
        UserInfoActivity info = open(Harness.login("eleven@example.com", "pass1234"), R.id.common_header_right);
        Harness.screenshot(info, "job11_user_info");
        assertEquals("eleven@example.com", text(info, R.id.nickname));
        assertEquals(str(R.string.user_info), text(info, R.id.tittle));
        int[] rows = {R.id.ll_device_photo, R.id.ll_setting, R.id.ll_modify_psw, R.id.ll_user_about};
        Class<?>[] screens = {PhotoActivity.class, UserSettingActivity.class, ModifyPasswordActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, info.findViewById(rows[i]).getVisibility());
            info.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        }
        info.findViewById(R.id.common_header_left).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void job12_logOutReturnsToLoginWithRememberedAccount() throws Exception {
        Harness.backend.addUser("13800000012", "pass1234");
        DeviceListActivity list = Harness.login("13800000012", "pass1234");
        UserInfoActivity info = open(list, R.id.common_header_right);
        LoginActivity login = open(info, R.id.exit_login);
        assertTrue(info.isFinishing());
        assertTrue(list.isFinishing());
        AppPreferences prefs = AppPreferences.getInstance(login);
        assertFalse(prefs.isLoggedInDefault());
        assertTrue(prefs.isRefresh());
        assertEquals("13800000012", text(login, R.id.login_username));
        assertEquals("pass1234", text(login, R.id.login_password));
        assertTrue(((CheckBox) login.findViewById(R.id.remember_checkbox)).isChecked());
    }

    @Test
    public void job13_alarmRingAndVibrationPreferencesAreStoredAndReadBack() throws Exception {
        Harness.backend.addUser("13800000013", "pass1234");
        UserInfoActivity info = open(Harness.login("13800000013", "pass1234"), R.id.common_header_right);
        UserSettingActivity set = open(info, R.id.ll_setting);
        ToggleButton notify = (ToggleButton) set.findViewById(R.id.set_notification);
        assertTrue(notify.isChecked());
        assertTrue(((ToggleButton) set.findViewById(R.id.set_bell)).isChecked());
        assertTrue(((ToggleButton) set.findViewById(R.id.set_shock)).isChecked());
        notify.performClick();
        set.findViewById(R.id.set_shock).performClick();
        Harness.screenshot(set, "job13_user_setting");
        AppPreferences prefs = AppPreferences.getInstance(set);
        assertFalse(prefs.isAccept());
        assertTrue(prefs.isOpenBell());
        assertFalse(prefs.isOpenShock());
        set.findViewById(R.id.common_header_left).performClick();
        assertTrue(set.isFinishing());

        UserSettingActivity again = open(info, R.id.ll_setting);
        assertFalse(((ToggleButton) again.findViewById(R.id.set_notification)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.set_bell)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.set_shock)).isChecked());
    }

    @Test
    public void job14_versionAndFaqPage() throws Exception {
        DeviceListActivity list = open(Harness.startApp(), R.id.text_visitor);
        AboutActivity about = open(open(list, R.id.common_header_right), R.id.ll_user_about);
        Harness.screenshot(about, "job14_about");
        assertEquals(str(R.string.version) + " V1.0", text(about, R.id.tv_version));
        UseGuideActivity guide = open(about, R.id.ll_use_guide);
        WebView web = (WebView) guide.findViewById(R.id.use_guide_web);
        assertEquals("file:///android_asset/faq_en.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(guide.getAssets().open("faq_en.html"));
        assertEquals(str(R.string.use_guide_title), text(guide, R.id.tittle));
    }

    @Test
    public void job15_userAgreementFromAboutAndRegister() throws Exception {
        LoginActivity login = Harness.startApp();
        DeviceListActivity list = open(login, R.id.text_visitor);
        AboutActivity about = open(open(list, R.id.common_header_right), R.id.ll_user_about);
        AgreementActivity agreement = open(about, R.id.user_agreement);
        WebView web = (WebView) agreement.findViewById(R.id.user_arguement);
        assertEquals("file:///android_asset/JADCAM_arguement_en.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.TextSize.LARGEST, web.getSettings().getTextSize());
        assertNotNull(agreement.getAssets().open("JADCAM_arguement_en.html"));
        agreement.findViewById(R.id.common_header_left).performClick();
        assertTrue(agreement.isFinishing());

        RegisterActivity reg = open(login, R.id.text_register);
        reg.findViewById(R.id.ll_arguement).performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }
}
