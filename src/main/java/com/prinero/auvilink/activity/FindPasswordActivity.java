/*
 * Collects a username and a new password typed twice, checks them locally, and then shows a
 * loading message and posts a delayed message to its handler; no request is sent from this class.
 * It reuses the registration layout and its register_* view ids, under a header titled for
 * password recovery. The checks run in a fixed order and stop at the first failure with a toast.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.RegexUtils;
import com.prinero.auvilink.utils.ToastUtil;

public class FindPasswordActivity extends BaseActivity {
	// 用户名
	private EditText usernameInput;
	// 密码
	private EditText passwordInput;
	// 确认密码
	private EditText repasswordInput;
	
	/**
	 * Receives message 0, which submitPasswordReset posts two seconds after every check passes.
	 */
	Handler handler = new FindPasswordHandler(this);
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.find_password), 0);
		// These ids come from the registration layout set in setLayout, not from a dedicated
		// recovery layout.
		usernameInput= (EditText) findViewById(R.id.register_username);
		passwordInput = (EditText) findViewById(R.id.register_password);
		repasswordInput = (EditText) findViewById(R.id.register_repassword);
		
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
			submitPasswordReset();
		default:
			break;
		}
	}

	/**
	 * Checks run on trimmed text in this order: username present, password present, at least 8
	 * characters, a letter, a digit, confirmation present, confirmation equal. For example
	 * "abcdefgh" passes the length and letter checks but stops at the digit check, while
	 * "abc12345" typed twice passes them all.
	 */
	private void submitPasswordReset() {
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String repassword = repasswordInput.getText().toString().trim();
		
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(this, getResources().getString(R.string.edit_username));
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, getResources().getString(R.string.edit_userpsw));
			return;
		}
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
		if (!repassword.equals(password)) {
			ToastUtil.show(this, getResources().getString(R.string.password_different));
			return;
		}
		
		showLoadingWithMessage(getResources().getString(R.string.registering));
		// Only this delayed message follows a successful check; what happens after two seconds is
		// up to FindPasswordHandler.
		handler.sendEmptyMessageDelayed(0, 2000);
		
	}


}
