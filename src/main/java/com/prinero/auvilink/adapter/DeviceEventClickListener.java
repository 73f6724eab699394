/*
 * Opens the event list for a device row: on click it reads the DeviceInfo stored as the clicked
 * view's tag and starts EventListActivity through the adapter's context, passing the device's uid,
 * status and type.
 */
package com.prinero.auvilink.adapter;

import android.content.Intent;
import android.view.View;

import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.bean.DeviceInfo;

class DeviceEventClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;
	
	DeviceEventClickListener(DeviceListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		DeviceInfo device = (DeviceInfo)v.getTag();;
		Intent intent = new Intent(this.adapter.context,
				EventListActivity.class);
		intent.putExtra("deviceId", device.strUID);
		intent.putExtra("deviceState", device.status);
		intent.putExtra("deviceType", device.deviceType);
		this.adapter.context.startActivity(intent);
	}
}
