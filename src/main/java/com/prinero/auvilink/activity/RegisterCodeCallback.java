/*
 * Handles the reply to a verification-code request during registration. On success the trimmed
 * username field is recorded through setCodePhoneNum as the number the code went to. On failure
 * the server's errinfo or the network-error text is toasted.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;

class RegisterCodeCallback implements ResponseCallback<BaseResponse> {

	final RegisterActivity activity;

	RegisterCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse result, String tag) {
		if (result != null) {
			if (result.errcode == 0) {

				String username = activity.usernameEdit.getText().toString()
						.trim();
				activity.accountManager.setCodePhoneNum(username);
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
