/*
 * Opens AddDeviceNormalActivity for the tapped nearby device and passes its UID as the "deviceUid"
 * extra. The row position maps straight to the adapter's device list.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prinero.auvilink.bean.NearbyDeviceBean;

class NearbyItemClickListener implements AdapterView.OnItemClickListener{
	final AddNearbyActivity activity;

	NearbyItemClickListener(AddNearbyActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		NearbyDeviceBean bean = activity.deviceAdapter.getDevice(arg2);
		Intent intent = new Intent(activity,AddDeviceNormalActivity.class);
		intent.putExtra("deviceUid", bean.getDeviceUid());
		activity.startActivity(intent);
	}
}
