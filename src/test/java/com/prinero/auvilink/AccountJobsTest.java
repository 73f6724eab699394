/*
 * Drives the app's screens under Robolectric from the start screen, against a local backend that
 * Harness starts once for the whole class. Its users, passwords and sent codes therefore carry
 * over between tests, and each test uses account names of its own. The helpers fill fields by id,
 * tap a view and read either the toast shown at once or the one a server reply brings. They also
 * follow the activity a tap starts. Assertions then compare what the screens show with what the
 * backend and AppPreferences hold, so each test checks both sides of a request.
 */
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prinero.auvilink.activity.*;
import com.prinero.auvilink.adapter.DeviceListAdapter;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DBCenter;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The account jobs (survey jobs 3, 5-15), each run from the app's start against the backend replacement. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * Field order for the register and password-reset screens, which share these ids. fill and
     * checks set values by position, so the account, password, repeat and code must come in this
     * order.
     */
    static final int[] REGISTER = {R.id.register_username, R.id.register_password, R.id.register_repassword, R.id.register_code};
    /**
     * Old, new and repeated password on the change-password screen, in the order the check rows
     * list them.
     */
    static final int[] MODIFY = {R.id.modify_old_pass, R.id.modify_new_pass, R.id.modify_renew_pass};

    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
    }

    /**
     * Values pair with ids by index and the loop stops at ids.length, so extra values are ignored;
     * checks relies on this for its trailing toast name. Fewer values than ids throw
     * ArrayIndexOutOfBoundsException.
     */
    static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
    }

    /** Taps the view and returns the toast it shows at once (null if none). */
    static String tap(Activity a, int id) {
        // Clearing earlier toasts first keeps the answer to this tap alone, so a toast left from a
        // previous step is not taken for this one.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Harness.idle(10);
        return Harness.toast();
    }

    /** Taps the view and waits for the toast the server's reply brings. */
    static String tapAndWait(Activity a, int id) throws InterruptedException {
        // tap also clears old toasts, so the wait below ends only on a new toast, the one the
        // reply brings; tap's own immediate result is dropped.
        tap(a, id);
        Harness.waitFor(() -> Harness.toast() != null, 10000);
        return Harness.toast();
    }

    /** Taps the view and starts the activity it asked for. */
    static <T extends Activity> T open(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Harness.idle(10);
        return Harness.follow(a);
    }

    /** Waits for the activity that the given one starts; returns its class name. */
    static String next(Activity a) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in place for a later Harness.follow; job8 and
        // job12 call next and then follow on the same activity.
        Harness.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The verification code the server was asked to deliver to the account. */
    static String code(String account) throws InterruptedException {
        // Reading does not remove the entry, so job9 calls this three times for one account and
        // gets the code sent by its single re_send tap.
        Harness.waitFor(() -> Harness.backend.sentCodes.containsKey(account), 10000);
        return Harness.backend.sentCodes.get(account);
    }

    /** Fills the fields with each row's "|"-separated values and taps btn_commit; the last names the toast expected. */
    static void checks(Activity a, int[] fields, String... rows) {
        for (String line : rows) {
            // Example: with the two login fields, "six|pass1234|check_username" fills the account
            // and password with the first two parts and expects the check_username string as the
            // toast.
            String[] row = line.split("\\|", -1);
            fill(a, fields, row);
            String name = row[fields.length];
            // getIdentifier turns the name into a string resource id, and the name is also the
            // assertion message, so a failure tells which row broke. The rows run in order, each
            // passing every earlier check and failing the next one, which pins the order in which
            // the screen validates its input.
            assertEquals(name, str(a.getResources().getIdentifier(name, "string", a.getPackageName())), tap(a, R.id.btn_commit));
        }
    }

    static DeviceListAdapter adapter(DeviceListActivity list) {
        return (DeviceListAdapter) ((ListView) list.findViewById(R.id.list_device)).getAdapter();
    }

    @Test
    public void job6_logInWithPhoneNumberOpensDeviceList() throws Exception {
        // addUser returns the backend's user id, which is compared below with the one the app
        // saved.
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
        int[] fields = {R.id.login_username, R.id.login_password};
        checks(login, fields, "||edit_username",
                "six@example.com||edit_userpsw",
                "six|pass1234|check_username");
        fill(login, fields, "six@example.com", "wrong123");
        // A wrong password passes the local checks and reaches the server, whose refusal comes
        // back as errorinfo_104; the latest dialog must be closed again afterwards.
        assertEquals(str(R.string.errorinfo_104), tapAndWait(login, R.id.btn_commit));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String port = System.getProperty("http.proxyPort");
        // Pointing http.proxyPort at port 1 makes the request fail to connect, so the
        // network-error toast shows. The finally block puts the old port back for later requests,
        // which needs the property to have been set, since setProperty rejects null.
        System.setProperty("http.proxyPort", "1");
        try {
            assertEquals(str(R.string.net_error), tapAndWait(login, R.id.btn_commit));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed request leaves the user on the login screen with no screen started.
        assertNull(shadowOf(login).peekNextStartedActivity());

        fill(login, fields, "six@example.com", "pass1234");
        tap(login, R.id.btn_commit);
        assertEquals(DeviceListActivity.class.getName(), next(login));
        // Logging in with an email account opens the device list and finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void job3_sessionRejectedByServerFinishesScreensAndShowsLogin() throws Exception {
        String id = Harness.backend.addUser("13800000003", "pass1234");
        DeviceListActivity list = Harness.login("13800000003", "pass1234");
        // Another phone changes the password, so this session's credentials are no longer valid.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Harness.backend.port() + "/ipc").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"action\":\"rewrite_user_info\",\"terminal_type\":\"phone\",\"user_id\":\"" + id
                    + "\",\"user_pass\":\"pass1234\",\"new_pass\":\"other123\"}").getBytes("UTF-8"));
        }
        // The backend must accept the out-of-band change before the app tries its own, else the
        // rejection checked below proves nothing.
        assertEquals(200, c.getResponseCode());
        UserInfoActivity info = open(list, R.id.common_header_right);
        ModifyPasswordActivity modify = open(info, R.id.ll_modify_psw);
        fill(modify, MODIFY, "pass1234", "newpass12", "newpass12");
        tap(modify, R.id.btn_commit);
        // The login screen is looked for among the application's started activities rather than
        // one activity's.
        Harness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(str(R.string.errorinfo_110), Harness.toast());
        assertTrue(list.isFinishing() && info.isFinishing() && modify.isFinishing());
        // The rejected session also clears the logged-in flag. The backend still holds the
        // password set out of band, so the app's change request was not applied.
        assertFalse(AppPreferences.getInstance(list).isLoggedInDefault());
        assertEquals("other123", Harness.backend.password(id));
    }

    @Test
    public void job5_updateCheckOnStartIsUmengsSilentUpdate() throws Exception {
        ShadowLog.clear();
        LoginActivity login = Harness.startApp();
        // Logs were cleared before the start, so the first log under the update agent's tag comes
        // from this launch; no alert dialog means the check showed nothing to the user.
        assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").get(0).msg.startsWith("silentUpdate"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void job7_visitorSeesLocallyStoredDevices() throws Exception {
        LoginActivity login = Harness.startApp();
        // The device is stored with status "0" after the start screen is up and before the visitor
        // list opens; the wait below expects the list to raise it to 1.
        DBCenter.getInstance().insertDevice("Hall camera", "CAMERA0000000001", "admin", "123456", null, "0");
        DeviceListActivity list = open(login, R.id.text_visitor);
        Harness.waitFor(() -> ((DeviceInfo) adapter(list).getItem(0)).status == 1, 10000);
        DeviceInfo row = (DeviceInfo) adapter(list).getItem(0);
        assertEquals(1, adapter(list).getCount());
        // Joined into one string so a failure shows name, UID and status together.
        assertEquals("Hall camera CAMERA0000000001 1", row.strCameraName + " " + row.strUID + " " + row.status);
        // Visitor mode leaves the logged-in flag unset.
        assertFalse(AppPreferences.getInstance(list).isLoggedInDefault());
        Harness.screenshot(list, "job7_visitor_list");
        // The account menu names a visitor and hides the account-only rows.
        UserInfoActivity info = open(list, R.id.common_header_right);
        assertEquals(str(R.string.visitor), text(info, R.id.nickname));
        assertEquals(View.GONE, info.findViewById(R.id.ll_setting).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_modify_psw).getVisibility());
    }

    @Test
    public void job8_registerWithCodeThenLogsInToDeviceList() throws Exception {
        RegisterActivity reg = open(Harness.startApp(), R.id.text_register);
        fill(reg, REGISTER, "13800000008", "", "", "");
        tap(reg, R.id.re_send);
        String code = code("13800000008");
        // Sending a code disables the button while the countdown runs.
        assertFalse(reg.findViewById(R.id.re_send).isEnabled());
        Harness.idle(1000);
        // After one second of idling, the label reads the sending text followed by "(60s)".
        assertEquals(str(R.string.sending) + "(60s)", text(reg, R.id.re_send));
        fill(reg, REGISTER, "13800000008", "abcd1234", "abcd1234", code);
        ((CheckBox) reg.findViewById(R.id.arguement_checkbox)).setChecked(true);
        Harness.screenshot(reg, "job8_register");
        tap(reg, R.id.btn_commit);
        assertEquals(DeviceListActivity.class.getName(), next(reg));
        // register_login was shown at some point during the flow and login_success is the latest
        // toast, so registering logs in as well.
        assertTrue(ShadowToast.showedToast(str(R.string.register_login)));
        assertEquals(str(R.string.login_success), Harness.toast());
        String id = Harness.backend.userId("13800000008");
        assertEquals("abcd1234", Harness.backend.password(id));
        assertEquals(id, AppPreferences.getInstance(reg).getUserId());
        Harness.idle(10);
        assertTrue(reg.isFinishing());
        DeviceListActivity list = Harness.follow(reg);
        // The condition is never true, so this only waits out the 500 timeout before the list is
        // read.
        Harness.waitFor(() -> false, 500);
        assertEquals(str(R.string.string_device_list), text(list, R.id.tittle));
        // A new account starts with no devices.
        assertEquals(0, adapter(list).getCount());
    }

    @Test
    public void job8_codeCountdownAndSubmitChecksInOrder() throws Exception {
        // The account exists before registration, so every local check in the rows below passes
        // and only the server refuses it.
        Harness.backend.addUser("taken8@example.com", "abcd1234");
        RegisterActivity reg = open(Harness.startApp(), R.id.text_register);
        assertEquals(str(R.string.edit_username), tap(reg, R.id.re_send));
        fill(reg, REGISTER, "not-an-account", "", "", "");
        assertEquals(str(R.string.check_username), tap(reg, R.id.re_send));
        String user = "taken8@example.com";
        fill(reg, REGISTER, user, "", "", "");
        tap(reg, R.id.re_send);
        // bad is a six-digit code sure to differ from the real one: "000000", unless that is the
        // code sent, and then "111111".
        String code = code(user), bad = "000000".equals(code) ? "111111" : "000000";
        // Idling a full minute runs the countdown out, which re-enables the button with the
        // re_gain label.
        Harness.idle(60000);
        assertTrue(reg.findViewById(R.id.re_send).isEnabled());
        assertEquals(str(R.string.re_gain), text(reg, R.id.re_send));

        // The seven-character password fails the length check, while the eight-character ones pass
        // it. A right code typed for another account still gives error_code, and with every check
        // passed the agreement box is the last one asked.
        checks(reg, REGISTER, "||||edit_username",
                "taken8||||check_username",
                user + "||||edit_userpsw",
                user + "|abc1234|||user_password_limit",
                user + "|12345678|||user_password_contains_letter",
                user + "|abcdefgh|||user_password_contains_number",
                user + "|abcd1234|||edit_userpsw_again",
                user + "|abcd1234|abcd12345||password_different",
                user + "|abcd1234|abcd1234||hint_auth_code",
                user + "|abcd1234|abcd1234|" + bad + "|error_code",
                "other8@example.com|abcd1234|abcd1234|" + code + "|error_code",
                user + "|abcd1234|abcd1234|" + code + "|check_arguement");
        ((CheckBox) reg.findViewById(R.id.arguement_checkbox)).setChecked(true);
        // With the agreement ticked, the request reaches the server, which answers errorinfo_102
        // for the existing account, and no screen is started.
        assertEquals(str(R.string.errorinfo_102), tapAndWait(reg, R.id.btn_commit));
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    @Test
    public void job9_resetForgottenPasswordThenLogIn() throws Exception {
        String id = Harness.backend.addUser("nine@example.com", "oldpass12");
        LoginActivity login = Harness.startApp();
        RecoverPasswordActivity rec = open(login, R.id.tv_repassword);
        fill(rec, REGISTER, "nine@example.com", "", "", "");
        tap(rec, R.id.re_send);
        String code = code("nine@example.com");
        assertFalse(rec.findViewById(R.id.re_send).isEnabled());
        fill(rec, REGISTER, "nine@example.com", "newpass99", "newpass99", code);
        Harness.screenshot(rec, "job9_recover");
        tap(rec, R.id.btn_commit);
        // rec finishes once the server's reply has been handled, so waiting on it orders the
        // checks below after the reply.
        Harness.waitFor(rec::isFinishing, 10000);
        assertTrue(rec.isFinishing());
        assertEquals(str(R.string.modify_success), Harness.toast());
        assertEquals("newpass99", Harness.backend.password(id));
        AppPreferences prefs = AppPreferences.getInstance(rec);
        // A successful reset also stores the account and the new password in the preferences.
        assertEquals("nine@example.com newpass99", prefs.getUserName() + " " + prefs.getPassword());

        // The login screen is still open under the reset screen, so the new password is typed
        // there.
        fill(login, new int[] {R.id.login_username, R.id.login_password}, "nine@example.com", "newpass99");
        tap(login, R.id.btn_commit);
        assertEquals(DeviceListActivity.class.getName(), next(login));
    }

    @Test
    public void job9_resetChecksAndUnknownAccount() throws Exception {
        RecoverPasswordActivity rec = open(Harness.startApp(), R.id.tv_repassword);
        String user = "13800000099";
        // Unlike registration, the code is checked before the two passwords are compared.
        checks(rec, REGISTER, "||||edit_username",
                user + "|abcd1234|abcd9999||hint_auth_code",
                user + "|abcd1234|abcd9999|123456|error_code");
        // re_send reads the account left in the field by the last row above, so the code goes to
        // user.
        tap(rec, R.id.re_send);
        checks(rec, REGISTER, user + "|abcd1234|abcd9999|" + code(user) + "|password_different",
                // the code holds only for the account it was sent to
                "13800000098|abcd1234|abcd1234|" + code(user) + "|error_code");
        fill(rec, REGISTER, user, "abcd1234", "abcd1234", code(user));
        // The local checks pass, but the account was never registered, so the server answers
        // errorinfo_106 and the screen stays open.
        assertEquals(str(R.string.errorinfo_106), tapAndWait(rec, R.id.btn_commit));
        assertFalse(rec.isFinishing());
    }

    @Test
    public void job10_changePassword() throws Exception {
        String id = Harness.backend.addUser("13800000010", "pass1234");
        DeviceListActivity list = Harness.login("13800000010", "pass1234");
        // The screen is reached through the account menu, opened from the header's right button.
        ModifyPasswordActivity modify = open(open(list, R.id.common_header_right), R.id.ll_modify_psw);
        fill(modify, MODIFY, "pass1234", "newpass10", "newpass10");
        Harness.screenshot(modify, "job10_modify_password");
        assertEquals(str(R.string.modify_success), tapAndWait(modify, R.id.btn_commit));
        assertTrue(modify.isFinishing());
        assertEquals("newpass10", Harness.backend.password(id));
        // The new password is saved both on the backend and in the preferences.
        assertEquals("newpass10", AppPreferences.getInstance(list).getPassword());
    }

    @Test
    public void job10_changePasswordChecksInOrder() throws Exception {
        Harness.backend.addUser("13800000110", "pass1234");
        DeviceListActivity list = Harness.login("13800000110", "pass1234");
        ModifyPasswordActivity modify = open(open(list, R.id.common_header_right), R.id.ll_modify_psw);
        // The old password is checked right after the new one is present and before the length,
        // letter and number checks; six characters fail the length check.
        checks(modify, MODIFY, "|||input_hint_oldpass",
                "pass1234|||edit_new_userpsw",
                "pass9999|abcd1234||old_password_unmatch",
                "pass1234|abc123||user_password_limit",
                "pass1234|12345678||user_password_contains_letter",
                "pass1234|abcdefgh||user_password_contains_number",
                "pass1234|abcd1234||hint_new_psw_again",
                "pass1234|abcd1234|abcd12345|password_different");
        // None of the rejected rows changed the password the backend holds.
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
        // getNextStartedActivity consumes the intent, so each pass sees only the screen its own
        // row started.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, info.findViewById(rows[i]).getVisibility());
            info.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        }
        // The left header button closes the menu.
        info.findViewById(R.id.common_header_left).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void job12_logOutReturnsToLoginWithRememberedAccount() throws Exception {
        Harness.backend.addUser("13800000012", "pass1234");
        DeviceListActivity list = Harness.login("13800000012", "pass1234");
        UserInfoActivity info = open(list, R.id.common_header_right);
        LoginActivity login = open(info, R.id.exit_login);
        // Logging out finishes the menu and the device list under it.
        assertTrue(info.isFinishing() && list.isFinishing());
        AppPreferences prefs = AppPreferences.getInstance(login);
        assertFalse(prefs.isLoggedInDefault());
        assertTrue(prefs.isRefresh());
        // With remember password ticked, the login screen comes back filled with both the account
        // and the password.
        assertEquals("13800000012", text(login, R.id.login_username));
        assertEquals("pass1234", text(login, R.id.login_password));
        CheckBox remember = (CheckBox) login.findViewById(R.id.remember_checkbox);
        assertTrue(remember.isChecked());
        // Without "remember password" the next logout leaves only the account name.
        remember.setChecked(false);
        // Logs in again and out a second time, now with the box clear.
        tap(login, R.id.btn_commit);
        next(login);
        login = open(open(Harness.follow(login), R.id.common_header_right), R.id.exit_login);
        assertEquals("13800000012", text(login, R.id.login_username));
        assertEquals("", text(login, R.id.login_password));
        assertFalse(((CheckBox) login.findViewById(R.id.remember_checkbox)).isChecked());
    }

    @Test
    public void job13_alarmRingAndVibrationPreferencesAreStoredAndReadBack() throws Exception {
        Harness.backend.addUser("13800000013", "pass1234");
        UserInfoActivity info = open(Harness.login("13800000013", "pass1234"), R.id.common_header_right);
        UserSettingActivity set = open(info, R.id.ll_setting);
        int[] toggles = {R.id.set_notification, R.id.set_bell, R.id.set_shock};
        // All three toggles start switched on.
        for (int t : toggles) assertTrue(((ToggleButton) set.findViewById(t)).isChecked());
        set.findViewById(R.id.set_notification).performClick();
        set.findViewById(R.id.set_shock).performClick();
        Harness.screenshot(set, "job13_user_setting");
        AppPreferences prefs = AppPreferences.getInstance(set);
        // Each click is written to the preferences at once, before the screen closes.
        assertFalse(prefs.isAccept());
        assertTrue(prefs.isOpenBell());
        assertFalse(prefs.isOpenShock());
        set.findViewById(R.id.common_header_left).performClick();
        assertTrue(set.isFinishing());

        // The menu is still open, so reopening settings from it shows the stored values read back.
        UserSettingActivity again = open(info, R.id.ll_setting);
        boolean[] read = {false, true, false};
        for (int i = 0; i < 3; i++) assertEquals(read[i], ((ToggleButton) again.findViewById(toggles[i])).isChecked());
    }

    @Test
    public void job14_versionAndFaqPage() throws Exception {
        DeviceListActivity list = open(Harness.startApp(), R.id.text_visitor);
        AboutActivity about = open(open(list, R.id.common_header_right), R.id.ll_user_about);
        Harness.screenshot(about, "job14_about");
        // The version line is the version string followed by a space and V1.0.
        assertEquals(str(R.string.version) + " V1.0", text(about, R.id.tv_version));
        UseGuideActivity guide = open(about, R.id.ll_use_guide);
        WebView web = (WebView) guide.findViewById(R.id.use_guide_web);
        assertEquals("file:///android_asset/faq_en.html", shadowOf(web).getLastLoadedUrl());
        // AssetManager.open throws if the asset is missing, so this also proves that the page
        // given to the web view exists.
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
        // The agreement page is shown at the largest web text size.
        assertEquals(WebSettings.TextSize.LARGEST, web.getSettings().getTextSize());
        assertNotNull(agreement.getAssets().open("JADCAM_arguement_en.html"));
        agreement.findViewById(R.id.common_header_left).performClick();
        assertTrue(agreement.isFinishing());

        // The start screen is used again to reach registration, whose agreement row opens the same
        // agreement screen.
        RegisterActivity reg = open(login, R.id.text_register);
        reg.findViewById(R.id.ll_arguement).performClick();
        assertEquals(AgreementActivity.class.getName(), next(reg));
    }
}
