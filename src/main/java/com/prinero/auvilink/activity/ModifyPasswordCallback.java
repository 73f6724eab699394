/*
 * Handles the server's answer to a password change: on errcode 0 it shows a success toast, saves
 * the trimmed new password to settings and closes the screen; otherwise it shows errinfo or a
 * network error text.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;

class ModifyPasswordCallback implements HttpRequestAsyncTask.ResponseCallback<BaseResponse> {

	final ModifyPasswordActivity activity;

	ModifyPasswordCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(BaseResponse response, String jsonStr) {
		if (response != null) {
			String password = activity.newPasswordInput.getText().toString().trim();
			
			if (response.errcode == 0) {
				Toast.makeText(activity, activity.getResources().getString(R.string.modify_success), 2000).show();
				// The saved password changes only after the server has accepted it.
				activity.settings.setPassword(password);
				activity.finish();
			} else {
				Toast.makeText(activity, response.errinfo, 2000).show();
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.net_error), 2000).show();
		}
	}

}
