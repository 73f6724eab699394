/*
 * Handles the reply to a recovery-code request and reports only failures. Errcode 0 shows nothing,
 * a non-zero errcode toasts the server's errinfo, and a null reply toasts the network-error
 * string.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;

class RecoverPasswordCodeCallback implements ResponseCallback<BaseResponse> {

	final RecoverPasswordActivity activity;

	RecoverPasswordCodeCallback(RecoverPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse result, String tag) {
		if (result != null) {
			if (result.errcode != 0) {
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
