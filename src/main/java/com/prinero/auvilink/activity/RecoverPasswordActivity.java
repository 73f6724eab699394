/*
 * Resets a forgotten password in two steps. sendVerificationCode classifies the username as email
 * or phone, creates a six-digit code locally, remembers it together with the account and asks the
 * server to deliver it; it also disables the send button and posts a countdown runnable for one
 * second later. submitReset checks the form locally, including that the entered code and username
 * match the remembered pair, and only then calls requestReset, which sends the account type
 * recorded at send time. Both network calls go through HttpRequestAsyncTask, with callbacks built
 * around this activity.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class RecoverPasswordActivity extends BaseActivity {

	EditText usernameInput;
	EditText passwordInput;
	private EditText repasswordInput;
	private EditText codeInput;
	AppPreferences userManager;
	/**
	 * Set only by sendVerificationCode. While it is null, any entered code fails the check in
	 * submitReset, so a reset always needs a prior send.
	 */
	private String verificationCode;
	/**
	 * Account the code was sent to; changing the username afterwards makes submitReset reject the
	 * code.
	 */
	private String codeAccount;
	Button sendCodeButton;
	/**
	 * "email" or "phone_no" from the last send, passed on to the reset request.
	 */
	String accountType = "";
	int countdown = 60;
	Handler handler = new Handler();
	Runnable countdownRunnable = new ResendCountdownRunnable(this);

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_re_password);
	}

	@Override
	public void initData() {
		userManager = AppPreferences.getInstance(this);
	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.find_password), 0);
		usernameInput = (EditText) findViewById(R.id.register_username);
		passwordInput = (EditText) findViewById(R.id.register_password);
		repasswordInput = (EditText) findViewById(R.id.register_repassword);
		codeInput = (EditText) findViewById(R.id.register_code);

		Button commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);

		sendCodeButton = (Button) findViewById(R.id.re_send);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	public void afterInit() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.common_header_left:
			finish();
			break;
		case R.id.btn_commit:
			submitReset();
			break;
		case R.id.re_send:
			sendVerificationCode();
			break;
		}

	}

	private void sendVerificationCode() {
		String username = usernameInput.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(this, getResources().getString(R.string.edit_username));
			return;
		}

		String type = "";
		if (RegexUtils.isEmail(username)) {
			accountType = "email";
			type = "send_email";

		} else if (RegexUtils.isPhoneNumber(username)) {
			type = "send_sms";
			accountType = "phone_no";
		} else {
			Toast.makeText(this, getResources().getString(R.string.check_username), 2000).show();
			return;
		}

		// six-digit code from 100000 to 999999
		double d = new SecureRandom().nextDouble() * 9 + 1;
		// Example: d = 4.56789 gives 456789. Because d stays below 10, the int never reaches
		// 1000000.
		verificationCode = ((int) (1e5 * d)) + "";
		codeAccount = username;
		// While the button is disabled, no new code can replace verificationCode; the runnable
		// posted next first runs after one second.
		sendCodeButton.setEnabled(false);
		handler.postDelayed(countdownRunnable, 1000);
		HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
		ApiRequest commitCodeApi = RequestFactory.getInstance().createVeriCodeRequest(this, type, "phone", accountType, username, verificationCode);
		httpRequestAsyncTask.execute(commitCodeApi);
		Log.d("debug", "code");
		httpRequestAsyncTask.setResponseCallback(sendCodeCallback);
		Log.d("debug", "code");

	}

	private HttpRequestAsyncTask.ResponseCallback<BaseResponse> sendCodeCallback = new RecoverPasswordCodeCallback(this);

	private void submitReset() {
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String repassword = repasswordInput.getText().toString().trim();
		// All fields are trimmed, so leading or trailing spaces never count toward the 8-character
		// minimum.
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(this, getResources().getString(R.string.edit_username));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, getResources().getString(R.string.edit_userpsw));
			return;
		}

		// The password must have at least 8 characters, at least one letter and at least one
		// digit, checked in that order so only the first failure is shown.
		if (password.length() < 8) {
			ToastUtil.show(this, getResources().getString(R.string.user_password_limit));
			return;
		}

		if (!RegexUtils.containsLetter(password)) {
			ToastUtil.show(this, getResources().getString(R.string.user_password_contains_letter));
			return;
		}

		if (!RegexUtils.containsNumber(password)) {
			ToastUtil.show(this, getResources().getString(R.string.user_password_contains_number));
			return;
		}

		if (TextUtils.isEmpty(repassword)) {
			ToastUtil.show(this, getResources().getString(R.string.edit_userpsw_again));
			return;
		}

		if (TextUtils.isEmpty(code)) {
			ToastUtil.show(this, getResources().getString(R.string.hint_auth_code));
			return;
		}

		// The code is checked before the confirmation match, so a wrong code is reported even when
		// the passwords also differ.
		if (!code.equals(verificationCode) || !username.equals(codeAccount)) {
			ToastUtil.show(this, getResources().getString(R.string.error_code));
			return;
		}

		if (!repassword.equals(password)) {
			ToastUtil.show(this, getResources().getString(R.string.password_different));
			return;
		}

		// The account type here comes from stored preferences, while accountType, used inside
		// requestReset, comes from the last code send.
		requestReset(userManager.getType(), username, password);
	}

	Handler commitHandler = new RecoverPasswordHandler(this);

	private void requestReset(String type, String username, String password) {


		HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
		ApiRequest resetPasswordApi = RequestFactory.getInstance().createRecoverPassRequest(this, type, username, password, accountType);
		httpRequestAsyncTask.execute(resetPasswordApi);
		httpRequestAsyncTask.setResponseCallback(resetCallback);
	}
	 private HttpRequestAsyncTask.ResponseCallback<RegisterResponse> resetCallback = new RecoverPasswordResetCallback(this);

}
