/*
 * Handles the shared-device list reply. On errcode 0 it replaces sharedDevices with the returned
 * list and sets a new adapter over it on the list view.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.adapter.SharedDeviceAdapter;
import com.prinero.auvilink.bean.SharedDeviceResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;

class ShareLoadCallback implements ResponseCallback<SharedDeviceResponse> {

	final ShareActivity activity;

	ShareLoadCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SharedDeviceResponse result, String tag) {
		if (result != null) {
			if (result.errcode == 0) {
				// A non-zero errcode leaves the previous list and adapter in place and shows no
				// message. Only a null reply toasts the network-error text.
				activity.sharedDevices = result.sharedDevices;
				activity.shareAdapter = new SharedDeviceAdapter(
						activity, activity.sharedDevices);
				activity.sharedListView
						.setAdapter(activity.shareAdapter);
			}
		} else {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.net_error),
					2000).show();
		}
	}
}
