/*
 * Drives the sign-in screen: it restores saved credentials, validates what the user typed,
 * classifies the username as an email address or a phone number, and sends a login request whose
 * reply goes to LoginRegisterCallback. During setup it also asks the Umeng update agent for a
 * silent update check. Other taps open registration, password recovery or, as a visitor, the
 * device list. The saved username, password and remember flag in AppPreferences are shared by
 * afterInit, onResume and login.
 */
package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.prinero.auvilink.bean.RegisterResponse;
import com.prinero.auvilink.bean.VerResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.utils.AppUtils;
import com.prinero.auvilink.utils.RegexUtils;
import com.prinero.auvilink.utils.ToastUtil;

/**
 * 
 * 
 * 登录页面
 * 
 * 
 */

public class LoginActivity extends BaseActivity {

    EditText usernameInput;
    EditText passwordInput;
    private CheckBox rememberCheckBox;
    AppPreferences settings;
    /**
     * Holds "email" or "phone_no" and is sent as the login type; login always sets one of them
     * before a request, and afterInit may set it earlier from saved credentials.
     */
    private String loginType = "";
    Handler handler = new LoginHandler(this);
    /**
     * Receives the login reply; versionCallback below is attached only in checkVersion.
     */
    private HttpRequestAsyncTask.ResponseCallback<RegisterResponse> loginCallback = new LoginRegisterCallback(this);
    private HttpRequestAsyncTask.ResponseCallback<VerResponse> versionCallback = new VersionCheckCallback(this);
    String updateUrl = "";

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        settings = AppPreferences.getInstance(this);
        // onResume and afterInit read settings, so it has to be assigned during setup.
        checkUpdate();
    }

    @Override
    public void initListeners() {

        // 游客登录
        TextView textViewVisitor = (TextView) findViewById(R.id.text_visitor);
        textViewVisitor.setOnClickListener(this);

        // 注册
        TextView textViewRegister = (TextView) findViewById(R.id.text_register);
        textViewRegister.setOnClickListener(this);

        // 重设密码
        TextView tv_repassword = (TextView) findViewById(R.id.tv_repassword);
        tv_repassword.setOnClickListener(this);

        usernameInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);

        Button btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);

        rememberCheckBox = (CheckBox) findViewById(R.id.remember_checkbox);
        rememberCheckBox.setOnCheckedChangeListener(new RememberCheckListener(this));
    }

    @Override
    public void afterInit() {
        // The login type is preset from the stored username only when a username and a password
        // are both stored and remember is on; a stored name that is neither an email nor a phone
        // number leaves it empty.
        if (!TextUtils.isEmpty(settings.getUserName()) && !TextUtils.isEmpty(settings.getPassword())
                && settings.isRemember()) {
            if (RegexUtils.isEmail(settings.getUserName())) {
                loginType = "email";
            } else if (RegexUtils.isPhoneNumber(settings.getUserName())) {
                loginType = "phone_no";
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                login();
                break;
            case R.id.text_register:
                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.tv_repassword:
                Intent passwordIntent = new Intent(LoginActivity.this, RecoverPasswordActivity.class);
                startActivity(passwordIntent);
                break;
            case R.id.text_visitor:
                // Message 1 goes to LoginHandler, and the logged-in flag is set to false before
                // the device list opens, so the visitor path sends no login request.
                handler.sendEmptyMessage(1);
                settings.setLoggedInDefault(false);
                Intent deviceActivityIntent = new Intent(LoginActivity.this, DeviceListActivity.class);
                startActivity(deviceActivityIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the fields reflect preferences as they are then,
        // for example a username that login has just saved.
        if (!TextUtils.isEmpty(settings.getUserName())) {
            usernameInput.setText(settings.getUserName());
        }

        if (settings.isRemember()) {
            if (!TextUtils.isEmpty(settings.getPassword())) {
                passwordInput.setText(settings.getPassword());
            }
            rememberCheckBox.setChecked(true);
        } else {
            // With remember off, the password field is emptied but the username is kept.
            passwordInput.setText("");
        }

    }

    private void checkUpdate() {
        UmengUpdateAgent.silentUpdate(this);
    }

    private void login() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(this, getResources().getString(R.string.edit_username));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getResources().getString(R.string.edit_userpsw));
            return;
        }
        if (RegexUtils.isEmail(username)) {
            loginType = "email";
        } else if (RegexUtils.isPhoneNumber(username)) {
            loginType = "phone_no";
        } else {
            Toast.makeText(this, getResources().getString(R.string.check_username), 2000).show();
            return;
        }

        // Username and password are saved before the request is sent, so they persist whether or
        // not the login then succeeds.
        settings.setUserName(username);
        settings.setPassword(password);

        loginByAccount(username, password);
    }

    private void loginByAccount(String account, String password) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        // The account-type argument is the fixed "phone"; the email or phone distinction travels
        // in loginType.
        task.execute(RequestFactory.getInstance().createLoginRequest(this,
                "phone", account, password, loginType));
        task.setResponseCallback(loginCallback);

        // The loading indicator is raised only after the task has been started.
        showLoading();
    }


    private void checkVersion() {
        // The version code becomes a string for the request, for example 12 becomes "12".
        String verCode = AppUtils.getVersionCode(this) + "";
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestFactory.getInstance().createCheckUpdateRequest(this, "yeelensplane", verCode));
        task.setResponseCallback(versionCallback);
    }

    /**
     * The positive button goes to UpdateDialogListener and the negative one to
     * DismissDialogListener.
     */
    protected void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("有新版本，是否更新？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new UpdateDialogListener(this));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lifecycle callbacks here only log under the "debug" tag after calling super.
        Log.d("debug", "onStop()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("debug", "onPause()");
    }

}
