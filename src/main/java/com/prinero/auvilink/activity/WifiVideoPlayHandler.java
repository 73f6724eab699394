/*
 * Applies control-panel and Wi-Fi messages for WifiVideoPlayActivity. The show and hide codes
 * toggle the main controls and the center and bitrate panels. One code sets the drawer's channel,
 * and the join code moves the phone onto the camera's access point through WifiAdmin.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.utils.WifiAdmin;

class WifiVideoPlayHandler extends Handler {
	final WifiVideoPlayActivity activity;

	WifiVideoPlayHandler(WifiVideoPlayActivity wifivideoplayactivity) {
		activity = wifivideoplayactivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case WifiVideoPlayActivity.MSG_SHOW_CONTROLS:
				activity.setControlsVisible(true);
				break;
			case WifiVideoPlayActivity.MSG_HIDE_CONTROLS:
				activity.setControlsVisible(false);
				break;
			// The show codes of the center and bitrate panels call setControlsVisible with true
			// before showing their panel. Their hide codes only hide it.
			case WifiVideoPlayActivity.MSG_SHOW_CENTER:
				activity.setControlsVisible(true);
				activity.setViewVisible(activity.centerLayout, true);
				break;
			case WifiVideoPlayActivity.MSG_HIDE_CENTER:
				activity.setViewVisible(activity.centerLayout, false);
				break;
			case WifiVideoPlayActivity.MSG_SHOW_BITRATE:
				activity.setControlsVisible(true);
				activity.setViewVisible(activity.bitrateGroup, true);
				break;
			case WifiVideoPlayActivity.MSG_HIDE_BITRATE:
				activity.setViewVisible(activity.bitrateGroup, false);
				break;
			case WifiVideoPlayActivity.MSG_SET_CHANNEL:
				DrawerManager.getInstance().setChannelId(0, "88888888");
				break;
			case WifiVideoPlayActivity.MSG_JOIN_WIFI:
				// With Wi-Fi off only a toast is shown. When the phone is already on the target
				// SSID, compared ignoring case, nothing happens. Otherwise a type 3 config is
				// built and passed to addNetwork, whose enableNetwork call switches the phone onto
				// it.
				if (!activity.isWifiConnected()) {
					Toast.makeText(activity, "\u8bf7\u5148\u6253\u5f00wifi", 2000)
							.show();
				} else if (!activity.getWifiSsid().equalsIgnoreCase("AUVI88888888")) {
					WifiAdmin wifiadmin = new WifiAdmin(activity);
					wifiadmin.addNetwork(wifiadmin
							.createWifiConfig("AUVI88888888", "WIFI_PASSWORD", 3));
				}
				break;
			default:
				break;
		}
	}
}
