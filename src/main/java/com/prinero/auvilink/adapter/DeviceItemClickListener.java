/*
 * Handles a tap on a device row by asking the hosting DeviceListActivity to show its device panel
 * with the check_event_scroll layout; taps on views with no DeviceInfo tag are ignored, and the
 * context must be a DeviceListActivity for the cast to hold.
 */
package com.prinero.auvilink.adapter;

import android.view.View;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.jad.R;

class DeviceItemClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;
	DeviceItemClickListener(DeviceListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		DeviceInfo device = (DeviceInfo)v.getTag();
		
		if(null != device){
			((DeviceListActivity)adapter.context).showDevicePanel(device,R.layout.check_event_scroll);
		}
	}
}
