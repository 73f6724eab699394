/*
 * Reacts to two broadcasts on the nearby-device screen. "com.auvilink.add.finish" closes the
 * screen. "com.auvilink.nearby.device" adds the reported device to the activity's nearbyDevices
 * list and redraws the adapter.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prinero.auvilink.bean.NearbyDeviceBean;

class NearbyBroadcastReceiver extends BroadcastReceiver{
	final AddNearbyActivity activity;

	NearbyBroadcastReceiver(AddNearbyActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.auvilink.add.finish")){
			activity.finish();
		}
		else if(intent.getAction().equals("com.auvilink.nearby.device")){
			String nearbyUid = intent.getStringExtra("nearbyUid");
			String nearbyIp = intent.getStringExtra("nearbyIp");
			NearbyDeviceBean bean = new NearbyDeviceBean();
			bean.setDeviceIp(nearbyIp);
			bean.setDeviceUid(nearbyUid);
			boolean isExist = false;
			// Devices are deduplicated by UID only, using the null-safe TextUtils.equals. A device
			// already listed with a new IP keeps its old IP.
			if(activity.nearbyDevices.size() > 0){
				for(int i=0;i<activity.nearbyDevices.size();i++){
					if(TextUtils.equals(activity.nearbyDevices.get(i).getDeviceUid(), nearbyUid)){
						isExist = true;
						break;
					}
				}
				if(isExist == false){
					activity.nearbyDevices.add(bean);
				}
			}
			else{
				activity.nearbyDevices.add(bean);
			}
			
			// The adapter is refreshed even when nothing was added.
			activity.deviceAdapter.notifyDataSetChanged();
		}
	}
}
