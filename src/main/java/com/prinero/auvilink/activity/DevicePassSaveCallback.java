/*
 * Handles the server's answer to a device password change: on errcode 0 the local camera entry
 * takes the new password; otherwise a toast shows errinfo, or a network error text when no
 * response came.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraManager;

class DevicePassSaveCallback implements HttpRequestAsyncTask.ResponseCallback<BaseResponse> {

	final EventSettingActivity activity;

	DevicePassSaveCallback(EventSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse response, String tag) {
		if (response != null) {
			if (response.errcode == 0) {
				// The entry is rebuilt, not edited: it is removed, then added with the same id,
				// name and type and the trimmed text of renewPswEdit as its password.
				CameraManager.deleteCamera(activity.clientId);
				CameraManager.addCamera(activity.clientId, activity.deviceName, activity.renewPswEdit.getText().toString().trim(), activity.deviceType, 
						false, "");
			} else {
				Toast.makeText(activity, response.errinfo, 2000).show();
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.net_error), 2000).show();
		}
	}

}
