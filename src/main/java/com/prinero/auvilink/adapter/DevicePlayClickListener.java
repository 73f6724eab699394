/*
 * Starts live viewing for a tapped device, choosing the screen from the DeviceInfo stored in the
 * view tag. Devices with deviceType "1" open BellCallPlayActivity, while other types branch on
 * status: 1 opens VideoPlayActivity, 0 shows the offline toast, 2 opens the password panel in
 * DeviceListActivity, and any other status does nothing. For shared devices the display name is
 * built from two string resources with the sharer placed between them.
 */
package com.prinero.auvilink.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinero.auvilink.activity.BellCallPlayActivity;
import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.VideoPlayActivity;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.utils.ToastUtil;

class DevicePlayClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;
	DevicePlayClickListener(DeviceListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		DeviceInfo device = (DeviceInfo)v.getTag();
		if(null != device){
			// deviceType must be non-null here; this check runs before any status test, so these
			// devices open whatever their status.
			if (device.deviceType.equals("1")) {
				Intent intent;
				intent = new Intent(this.adapter.context, BellCallPlayActivity.class);
				intent.putExtra("deviceId", device.strUID);
				intent.putExtra("startType","normal");
				// When preferences.isLoggedIn() is true, only deviceId and startType are sent; the
				// password and display name are added only in the other case.
				if (this.adapter.preferences.isLoggedIn()) {
				} else {
					intent.putExtra("devicePsw", device.devicePsw);
					if (device.isShare){
						intent.putExtra("deviceName", 
								this.adapter.context.getResources().getString(R.string.shared_from) + device.shareBy + this.adapter.context.getResources().getString(R.string.share1));
					}else {
						intent.putExtra("deviceName", device.strCameraName);
					}
				}
				this.adapter.context.startActivity(intent);
			}else {
				if (device.status == 1) {
					// Points channel 0 of the shared DrawerManager at this device before the
					// player starts.
					DrawerManager.getInstance().setChannelId(0, device.strUID);
					Intent intent = new Intent(this.adapter.context,
							VideoPlayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("deviceUid", device.strUID);
					if (device.isShare){
						bundle.putString("deviceName", 
								this.adapter.context.getResources().getString(R.string.shared_from) + device.shareBy + this.adapter.context.getResources().getString(R.string.share1));
					}else {
						bundle.putString("deviceName", device.strCameraName);
					}
					bundle.putString("deviceType", device.deviceType);
					intent.putExtras(bundle);
					this.adapter.context.startActivity(intent);
				} else if (device.status == 0) {
					ToastUtil.show(this.adapter.context, this.adapter.context.getResources().getString(R.string.Offline));
				}else if(device.status == 2){
					((DeviceListActivity)this.adapter.context).showDevicePanel(device,R.layout.child_device_psw);
				}
			}
		}
	}
}
