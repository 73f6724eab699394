/*
 * Handles the server's reply to an add-device request. On errcode 0 it saves the camera locally
 * from the activity's fields and opens the success screen. On a non-zero errcode it toasts
 * errinfo, and on a null reply it toasts the network-error text.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;
import com.prinero.auvilink.network.CameraManager;

class AddDeviceCallback implements ResponseCallback<BaseResponse> {

	final AddDeviceNormalActivity activity;

	AddDeviceCallback(AddDeviceNormalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse result, String tag) {
		if (result != null) {
			if (result.errcode == 0) {

				// The UID, name and password fields are read again when the reply arrives,
				// trimmed, and stored with the settings user id. The last two arguments are always
				// false and an empty string.
				CameraManager.addCamera(activity.uidEdit.getText()
						.toString().trim(), activity.nameEdit.getText()
						.toString().trim(), activity.pswEdit.getText().toString()
						.trim(), activity.settings.getUserId(), false, "");

				Intent intent = new Intent(activity, AddSuccessActivity.class);
				activity.startActivity(intent);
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
