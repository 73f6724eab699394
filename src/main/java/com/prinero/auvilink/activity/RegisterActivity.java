/*
 * Registers a new account, checking every field on the device before the registration request goes
 * out. requestAuthCode sorts the user name into email or phone, makes a six-digit code on the
 * device, schedules the countdown task one second ahead and sends a request carrying that code.
 * submitRegister later compares the typed code with the same authCode field and compares the name
 * with the number stored in AppPreferences. Only when all checks pass does doRegister post the
 * registration; loginAfterRegister can then send a login request with the same terminal type. A
 * receiver for the login-success broadcast is registered in setLayout and removed in onDestroy.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.RegisterResponse;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.ApiRequest;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.utils.RegexUtils;
import com.prinero.auvilink.utils.ToastUtil;

import java.security.SecureRandom;

public class RegisterActivity extends BaseActivity {
    EditText usernameEdit;
    EditText passwordEdit;
    private EditText repasswordEdit;
    private EditText codeEdit;
    /**
     * Starts false and no method in this class sets it; submitRegister refuses to continue while
     * it is false.
     */
    boolean agreementChecked = false;
    Button sendCodeButton;
    AppPreferences accountManager;
    String userType;
    /**
     * Six-digit code made by requestAuthCode and checked by submitRegister; it is null until the
     * first request, so a typed code cannot match before then.
     */
    private String authCode;
    /**
     * Starting value of the countdown; like the handler and task it is package-private, so classes
     * in this package that receive this activity can reach it.
     */
    int countdownSeconds = 60;
    // 定义Handler对象
    Handler handler = new Handler();
    // 定义需要执行的任务
    Runnable countdownTask = new RegisterCountdownTask(this);

    /**
     * Each callback is built once with this activity and reused for every request of its kind.
     */
    private  HttpRequestAsyncTask.ResponseCallback<BaseResponse> sendCodeCallback = new RegisterCodeCallback(this);

    private HttpRequestAsyncTask.ResponseCallback<RegisterResponse> registerCallback = new RegisterCallback(this);
    private HttpRequestAsyncTask.ResponseCallback<RegisterResponse> loginCallback = new RegisterLoginCallback(this);

    Handler commitHandler = new RegisterHandler(this);

    private BroadcastReceiver loginSuccessReceiver = new RegisterLoginSuccessReceiver(this);

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_register);
        accountManager = AppPreferences.getInstance(this);

        // Registering here ties the receiver to this activity's lifetime; onDestroy removes it
        // again.
        registerReceiver(loginSuccessReceiver, new IntentFilter("com.auvilink.login.success"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        setHeader(1, this.getResources().getString(R.string.register),
                0);
        usernameEdit = (EditText) findViewById(R.id.register_username);
        passwordEdit = (EditText) findViewById(R.id.register_password);
        repasswordEdit = (EditText) findViewById(R.id.register_repassword);
        codeEdit = (EditText) findViewById(R.id.register_code);

        Button btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        sendCodeButton = (Button) findViewById(R.id.re_send);
        sendCodeButton.setOnClickListener(this);
        LinearLayout ll_arguement = (LinearLayout) findViewById(R.id.ll_arguement);
        ll_arguement.setOnClickListener(this);
        CheckBox arguement_checkbox = (CheckBox) findViewById(R.id.arguement_checkbox);
        arguement_checkbox.setOnCheckedChangeListener(new RegisterAgreeListener(
                this));
    }

    @Override
    public void afterInit() {

    }

    @Override
    public void onClickEvent(View view) {
        // The header back button closes the screen, commit runs the full validation, re-send asks
        // for a new code, and the agreement row opens AgreementActivity.
        switch (view.getId()) {
            case R.id.common_header_left:
                finish();
                break;
            case R.id.btn_commit:
                submitRegister();
                break;
            case R.id.re_send:
                requestAuthCode();
                break;
            case R.id.ll_arguement:
                Intent intent = new Intent(RegisterActivity.this,
                        AgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void requestAuthCode()
    {
        String userName = usernameEdit.getText().toString().trim();
        String type;
        String action;
        // An empty name stops here. Email is tested before phone, so a name that passes both is
        // sent by email, and a name that passes neither is rejected before any code is made.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(this,
                    this.getResources().getString(R.string.edit_username));
            return;
        } else if (RegexUtils.isEmail(userName)) {
            type = "email";
            action = "send_email";
        } else if (RegexUtils.isPhoneNumber(userName)) {
            type = "phone_no";
            action = "send_sms";
        } else {
            Toast.makeText(RegisterActivity.this,
                    this.getResources().getString(R.string.check_username), 2000).show();
            return;
        }
        // nextDouble lies in [0, 1), so this value lies in [100000, 1000000) and the int cast
        // gives exactly six digits; for example 0.5 gives 5.5 * 100000 = 550000.
        double mRandom = (new SecureRandom().nextDouble() * 9 + 1) * 100000;
        authCode = (int) mRandom + "";
        // The button is disabled before the request is sent, so repeated taps cannot start a
        // second code or countdown.
        sendCodeButton.setEnabled(false);
        handler.postDelayed(countdownTask, 1000);

        HttpRequestAsyncTask sendCodeTask = new HttpRequestAsyncTask(
                RegisterActivity.this);
        // The code made above is passed into the request along with the action and type chosen for
        // this name.
        ApiRequest sendCodeRequest = RequestFactory.getInstance().createVeriCodeRequest(
                RegisterActivity.this, action, "phone", type, userName, authCode);
        sendCodeTask.execute(sendCodeRequest);
        sendCodeTask.setResponseCallback(sendCodeCallback);
    }

    private void submitRegister()
    {
        // All four fields are trimmed, so spaces at either end of a password are dropped before
        // the length and match checks.
        String userName = usernameEdit.getText().toString().trim();
        String userPsw = passwordEdit.getText().toString().trim();
        String userPswAgain = repasswordEdit.getText().toString().trim();
        String inputCode = codeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(this,
                    this.getResources().getString(R.string.edit_username));
            return;
        } else {
            // Cleared before classification; for a name that is neither email nor phone it stays
            // empty and the method returns.
            userType = "";
            if (RegexUtils.isEmail(userName)) {
                userType = "email";
            } else if (RegexUtils.isPhoneNumber(userName)) {
                userType = "phone_no";
            } else {
                Toast.makeText(RegisterActivity.this,
                        this.getResources().getString(R.string.check_username), 2000).show();
                return;
            }
        }

        if (TextUtils.isEmpty(userPsw)) {
            ToastUtil.show(this,
                    this.getResources().getString(R.string.edit_userpsw));
            return;
        } else {
            // Password rules are checked in this order, and only the first failure is reported: at
            // least 8 characters, a letter, a digit, a non-empty confirmation and an exact match.
            // 'abcdefg1' passes, while 'abcdefgh' fails the digit check.
            if (userPsw.length() < 8) {
                ToastUtil.show(
                        this,
                        this.getResources().getString(
                                R.string.user_password_limit));
                return;
            } else {
                if (!RegexUtils.containsLetter(userPsw)) {
                    ToastUtil
                            .show(this,
                                    this.getResources()
                                            .getString(
                                                    R.string.user_password_contains_letter));
                    return;
                } else if (!RegexUtils.containsNumber(userPsw)) {
                    ToastUtil.show(this, this.getResources().getString(R.string.user_password_contains_number));
                    return;
                } else if (TextUtils.isEmpty(userPswAgain)) {
                    ToastUtil.show(this,
                            this.getResources().getString(R.string.edit_userpsw_again));
                    return;
                } else if (!userPsw.equals(userPswAgain)) {
                    ToastUtil.show(this, this.getResources().getString(R.string.password_different));
                    return;
                }
            }
        }

        // The code must be typed, must equal the code made on the device, and the name must equal
        // the stored number, so changing the user name after asking for a code shows the same
        // error as a wrong code.
        if (TextUtils.isEmpty(inputCode)) {
            ToastUtil.show(this, this.getResources().getString(R.string.hint_auth_code));
            return;
        } else if (!inputCode.equals(authCode)) {
            ToastUtil.show(this, this.getResources().getString(R.string.error_code));
            return;
        } else if (!userName.equals(accountManager.getCodePhoneNum())) {
            ToastUtil.show(this, this.getResources().getString(R.string.error_code));
            return;
        }

        // The agreement is checked last, so field errors are shown before the agreement prompt.
        if (!agreementChecked) {
            ToastUtil.show(this, this.getResources().getString(R.string.check_arguement));
            return;
        }

        // 'phone' is passed as the terminal type.
        doRegister("phone", userName, userPsw, userType);
    }

    private void doRegister(String terminalType, String userName, String password, String type)
    {
        HttpRequestAsyncTask registerTask = new HttpRequestAsyncTask(
                RegisterActivity.this);
        ApiRequest registerRequest = RequestFactory.getInstance()
                .createRegisterRequest(RegisterActivity.this, terminalType, userName, password, type, userName);
        registerTask.execute(registerRequest);
        registerTask.setResponseCallback(registerCallback);
    }

    /**
     * Package-private, so other classes in this package can call it; like registration, it sends
     * the terminal type 'phone'.
     */
    void loginAfterRegister(String userName, String password, String type)
    {
        HttpRequestAsyncTask loginTask = new HttpRequestAsyncTask(RegisterActivity.this);
        ApiRequest loginRequest = RequestFactory.getInstance()
                .createLoginRequest(RegisterActivity.this, "phone", userName, password, type);
        loginTask.execute(loginRequest);
        loginTask.setResponseCallback(loginCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in setLayout; if it were left registered, the
        // receiver would leak when the activity is destroyed.
        unregisterReceiver(loginSuccessReceiver);
    }
}
