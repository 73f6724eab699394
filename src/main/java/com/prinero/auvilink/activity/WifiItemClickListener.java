/*
 * Picks a Wi-Fi network from the scan list: it stores the network's SSID, shows the password
 * input, hides the soft keyboard if the input method is active, and hides the list.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;

class WifiItemClickListener implements AdapterView.OnItemClickListener {

	final EventSettingActivity activity;

	WifiItemClickListener(EventSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position indexes scanResults directly, so the list must show the results in the same
		// order.
		activity.wifiSsid = activity.scanResults.get(position).SSID;
		activity.wifiPswLayout.setVisibility(View.VISIBLE);
		if (activity.inputMethodManager.isActive()) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.wifiListView.getWindowToken(), 0);
		}
		activity.wifiListView.setVisibility(View.GONE);
	}

}
