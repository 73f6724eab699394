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
			case 1:
				activity.setControlsVisible(true);
				break;
			case 2:
				activity.setControlsVisible(false);
				break;
			// Codes 3 and 5 call setControlsVisible with true before showing their panel. Codes 4 and 6
			// only hide it.
			case 3:
				activity.setControlsVisible(true);
				activity.setViewVisible(activity.centerLayout, true);
				break;
			case 4:
				activity.setViewVisible(activity.centerLayout, false);
				break;
			case 5:
				activity.setControlsVisible(true);
				activity.setViewVisible(activity.bitrateGroup, true);
				break;
			case 6:
				activity.setViewVisible(activity.bitrateGroup, false);
				break;
			case 7:
				DrawerManager.getInstance().setChannelId(0, "88888888");
				break;
			case 8:
				// Nothing happens when already on the AUVI88888888 network. The SSID check ignores
				// case.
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
