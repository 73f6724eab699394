/*
 * Handles the server's answer to a login or registration request. On errcode 0 it stores the
 * account type "phone", the returned user id and the logged-in flag in settings, then opens the
 * device list and closes the login screen. Failures show errinfo or a network error text.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.widget.Toast;

import com.prinero.auvilink.bean.RegisterBean;
import com.prinero.auvilink.bean.RegisterResponse;
import com.prinero.auvilink.common.ActivityLauncher;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;

class LoginRegisterCallback implements HttpRequestAsyncTask.ResponseCallback<RegisterResponse> {

	final LoginActivity activity;

	LoginRegisterCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RegisterResponse response, String tag) {
		if (response != null) {
			if (response.errcode == 0) {
				RegisterBean registerBean = response.registerBean;
				activity.settings.setType("phone");
				activity.settings.setUserId(registerBean.getUser_id());
				activity.settings.setLoggedIn(true);
				String username = activity.usernameInput.getText().toString().trim();
				String password = activity.passwordInput.getText().toString().trim();
				Toast.makeText(activity, activity.getResources().getString(R.string.login_success), 2000).show();
				Intent intent = new Intent(activity, DeviceListActivity.class);
				
				// If a device list is already on top, that instance is closed first, so the device
				// list started next does not sit over an older one.
				if (ActivityLauncher.isTopClass(activity, DeviceListActivity.class.getName())) {
					DeviceListActivity.instance.finish();
				}
				
				activity.startActivity(intent);
				activity.finish();
			} else {
				Toast.makeText(activity, response.errinfo, 2000).show();
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.net_error), 2000).show();
		}
		// This runs on every path, so the loading view closes on success, on a server error and on
		// a network failure alike.
		activity.dismissLoading();
	}

}
