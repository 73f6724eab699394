package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prinero.auvilink.network.CameraManager;

/**
 * Handles a tap in the scanned Wi-Fi list and records the SSID. For an SSID ending in 88888888 it
 * deletes any stored camera with that id, adds it again with admin credentials and user id 0, and
 * schedules message 1 three seconds later. Any other SSID gets a toast asking for the device's
 * network.
 */
class TestWifiItemClickListener implements AdapterView.OnItemClickListener {

	final TestWifiActivity activity;

	TestWifiItemClickListener(TestWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.connectedSsid = activity.wifiList.get(position).SSID;
		// endsWith also covers SSIDs shorter than the 8-character suffix
		if (activity.connectedSsid.endsWith("88888888")) {
			CameraManager.deleteCamera("88888888");
			CameraManager.addCamera("88888888", "admin", "admin", "0", false, "");
			Toast.makeText(activity, "正在连接到设备", Toast.LENGTH_LONG).show();
			activity.handler.sendEmptyMessageDelayed(1, 3000);
		} else {
			Toast.makeText(activity, "请选择正确的设备对应wifi", Toast.LENGTH_LONG)
					.show();
		}
	}
}
