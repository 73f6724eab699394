/*
 * Handles the server's answer to renaming a device: on errcode 0 the trimmed name is written to
 * the camera found by clientId and to the name label; otherwise a toast shows errinfo, or a
 * network error text when no response came.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraManager;

class DeviceNameSaveCallback implements HttpRequestAsyncTask.ResponseCallback<BaseResponse> {

	final EventSettingActivity activity;

	DeviceNameSaveCallback(EventSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseResponse response, String tag) {
		if (response != null) {
			if (response.errcode == 0) {
				// The name is read from the field when the response arrives, not when the request
				// was sent.
				String name = activity.deviceNameEdit.getText().toString().trim();
				// findCameraByUid must find clientId here, because its result is used without a
				// check.
				CameraManager.findCameraByUid(activity.clientId).setDeviceName(name);
				activity.tvDeviceName.setText(name);
			} else {
				Toast.makeText(activity, response.errinfo, 2000).show();
			}
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.net_error), 2000).show();
		}
	}

}
