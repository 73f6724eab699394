/*
 * Handles the reply to the login that follows registration. On errcode 0 it writes the returned
 * user id and the trimmed username and password to the accountManager and marks the account logged
 * in. It then opens the device list and broadcasts the com.auvilink.login.success action.
 * Otherwise it toasts errinfo, or the network-error text for a null reply.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.widget.Toast;

import com.prinero.auvilink.bean.RegisterBean;
import com.prinero.auvilink.bean.RegisterResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;

class RegisterLoginCallback implements ResponseCallback<RegisterResponse> {

	final RegisterActivity activity;

	RegisterLoginCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RegisterResponse result, String tag) {
		if (result != null) {
			if (result.errcode == 0) {
				RegisterBean bean = result.registerBean;
				// 保存用户名和密码到sp
				String username = activity.usernameEdit.getText().toString()
						.trim();
				String password = activity.passwordEdit.getText().toString()
						.trim();
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.login_success),
						2000).show();
				// 跳转到设备列表界面
				Intent intent = new Intent(activity, DeviceListActivity.class);
				// The account state is written before the device list starts and before the
				// broadcast goes out. Whatever reacts to either of them then finds the stored
				// user.
				activity.accountManager.setUserId(bean.getUser_id());
				activity.accountManager.setUserName(username);
				activity.accountManager.setPassword(password);
				activity.accountManager.setLoggedIn(true);
				activity.startActivity(intent);
				
				// A plain broadcast with no extras. Any receiver registered for this action string
				// gets it.
				Intent netWorkIntent = new Intent("com.auvilink.login.success");
				activity.sendBroadcast(netWorkIntent);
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
