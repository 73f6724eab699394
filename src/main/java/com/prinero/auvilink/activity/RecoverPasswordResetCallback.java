/*
 * Handles the reply to a password reset. On errcode 0 it toasts the modify_success text and stores
 * three values through the activity's userManager: the entered username, the returned user id and
 * the new password. It then closes the screen. Otherwise it toasts errinfo, or the network-error
 * text for a null reply.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.RegisterBean;
import com.prinero.auvilink.bean.RegisterResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;

class RecoverPasswordResetCallback implements
		ResponseCallback<RegisterResponse> {

	final RecoverPasswordActivity activity;

	RecoverPasswordResetCallback(RecoverPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RegisterResponse result, String tag) {
		if (result != null) {
			RegisterBean bean = result.registerBean;
			String username = activity.usernameInput.getText().toString()
					.trim();
			String password = activity.passwordInput.getText().toString()
					.trim();
			if (result.errcode == 0) {
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.modify_success),
						2000).show();
				activity.userManager.setUserName(username);
				// On this success path the reply has to carry a registerBean, because getUser_id
				// is called on it. Both text fields are trimmed before they are saved.
				activity.userManager.setUserId(bean.getUser_id());
				activity.userManager.setPassword(password);
				activity.finish();
			} else {
				Toast.makeText(activity, result.errinfo,
						2000).show();
			}
		} else {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.net_error),
					2000).show();
		}
	}
}
