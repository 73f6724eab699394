package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prinero.auvilink.network.DrawerManager;

/**
 * Message 1, which the Wi-Fi list posts three seconds after a matching entry is chosen, opens live
 * video for that device.
 */
class TestWifiHandler extends Handler {

	final TestWifiActivity activity;

	TestWifiHandler(TestWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!TextUtils.isEmpty(activity.connectedSsid)) {
				// The device id is the last 8 characters of the SSID. The click listener posts
				// this message only for SSIDs that end in 88888888, so that suffix is always
				// there, and 88888888 is the id. It is set as channel 0 and passed on with
				// deviceType 0.
				String deviceId = activity.connectedSsid.substring(activity.connectedSsid.length() - 8,
						activity.connectedSsid.length());
				DrawerManager.getInstance().setChannelId(0, deviceId);
				Intent intent = new Intent(activity, VideoPlayActivity.class);
				intent.putExtra("deviceUid", deviceId);
				intent.putExtra("deviceType", "0");
				activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
