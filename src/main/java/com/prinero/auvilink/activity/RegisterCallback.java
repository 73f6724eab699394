/*
 * Handles the reply to a registration request. On errcode 0 it toasts the register_login text and
 * at once logs in with the entered username, the entered password and the activity's userType.
 * Failures toast the server's errinfo, and a null reply toasts the network-error text.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.RegisterBean;
import com.prinero.auvilink.bean.RegisterResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;

class RegisterCallback implements ResponseCallback<RegisterResponse> {

	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RegisterResponse result, String tag) {
		if (result != null) {
			RegisterBean bean = result.registerBean;
			String password = activity.passwordEdit.getText().toString()
					.trim();
			if (result.errcode == 0) {
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.register_login),
						2000).show();
				String username = activity.usernameEdit.getText()
						.toString().trim();
				// Both credentials are the trimmed field contents at the moment the reply arrives.
				// The password is read before errcode is checked, and the username only on
				// success.
				activity.loginAfterRegister(username, password,
						activity.userType);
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
