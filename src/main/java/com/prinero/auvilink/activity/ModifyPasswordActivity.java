/*
 * Lets a signed-in user change the password. It checks the old password against the one saved in
 * AppPreferences, validates the new one locally and then sends a user-info update request whose
 * reply goes to ModifyPasswordCallback. The checks stop at the first failure with a toast, and the
 * request goes out only when all of them pass.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.utils.RegexUtils;
import com.prinero.auvilink.utils.ToastUtil;

public class ModifyPasswordActivity extends BaseActivity {

	// settings
	AppPreferences settings;
	// 原密码
	private EditText oldPasswordInput;
	// 新密码
	EditText newPasswordInput;
	// 确认新密码
	EditText renewPasswordInput;

	// 请求回调接口
	private HttpRequestAsyncTask.ResponseCallback<BaseResponse> callback = new ModifyPasswordCallback(this);

	Handler handler = new ModifyPasswordHandler(this);
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_modify_password);
	}

	@Override
	public void initData() {
		// submitPassword and requestPasswordChange read the stored password, user name, type and
		// user id from settings.
		settings = AppPreferences.getInstance(this);
	}

	@Override
	public void initListeners() {
		// The left header button fires common_header_left, which onClickEvent handles by closing
		// the screen.
		setHeader(1, getResources().getString(R.string.modify_password),
				0);

		oldPasswordInput = (EditText) findViewById(R.id.modify_old_pass);
		newPasswordInput = (EditText) findViewById(R.id.modify_new_pass);
		renewPasswordInput = (EditText) findViewById(R.id.modify_renew_pass);

		Button btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void afterInit() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.common_header_left:
			this.finish();
			break;
		case R.id.btn_commit:
			submitPassword();
		default:
			break;
		}
	}

	/**
	 * Checks run on trimmed text in this order: old password present, new present, old equal to
	 * the stored password, new at least 8 characters, containing a letter, containing a digit,
	 * confirmation present, confirmation equal. With "pass1234" stored, an old "pass1234" and a
	 * new "abcdefg1" typed twice passes at exactly 8 characters.
	 */
	private void submitPassword() {
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		String repassword = renewPasswordInput.getText().toString().trim();

		if (TextUtils.isEmpty(oldPassword)) {
			ToastUtil.show(this, getResources().getString(R.string.input_hint_oldpass));
			return;
		}
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.show(this, getResources().getString(R.string.edit_new_userpsw));
			return;
		}
		// The old password is compared with the locally saved one before any request is made.
		if (!settings.getPassword().equals(oldPassword)) {
			ToastUtil.show(this, getResources().getString(R.string.old_password_unmatch));
			return;
		}
		if (newPassword.length() < 8) {
			ToastUtil.show(this, getResources().getString(R.string.user_password_limit));
			return;
		}
		if (!RegexUtils.containsLetter(newPassword)) {
			ToastUtil.show(this, getResources().getString(R.string.user_password_contains_letter));
			return;
		}
		if (!RegexUtils.containsNumber(newPassword)) {
			ToastUtil.show(this, getResources().getString(R.string.user_password_contains_number));
			return;
		}
		if (TextUtils.isEmpty(repassword)) {
			ToastUtil.show(this, getResources().getString(R.string.hint_new_psw_again));
			return;
		}
		if (!newPassword.equals(repassword)) {
			ToastUtil.show(this, getResources().getString(R.string.password_different));
			return;
		}

		// repassword equals newPassword after the check above, so it serves as the new password.
		requestPasswordChange(settings.getUserName(), oldPassword, repassword);
	}

	private void requestPasswordChange(String account, String oldPassword, String newPassword) {
		HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
		// The request carries the stored account type and user id together with the old and new
		// passwords.
		task.execute(RequestFactory.getInstance().createRewriteUserInfoRequest(this, settings.getType(),
				settings.getUserId(), oldPassword, newPassword));
		task.setResponseCallback(callback);
	}
}
