/*
 * Runs UI work for the Wi-Fi guide screen by message code. Code 1 resets Wi-Fi to the activity's
 * currentSsid. Code 2 finishes the screen. Code 3 rescans the device networks, refreshes the list
 * and stops the pull-to-refresh spinner.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;

class GuideWifiHandler extends Handler{
	final AddGuideWifiActivity activity;

	GuideWifiHandler(AddGuideWifiActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			activity.resetWifi(activity.currentSsid);
			break;
		case 2:
			activity.finish();
			break;
		case 3:
			activity.wifiAdapter.setScanResults(activity.scanAuviWifi());
	    	activity.wifiAdapter.notifyDataSetChanged();
	    	activity.swipeRefresh.setRefreshing(false);
			break;
		}
	}
}
