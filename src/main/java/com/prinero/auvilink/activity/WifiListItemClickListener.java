/*
 * When a network in the popup list is tapped, its SSID is copied from the activity's scan results
 * into selectedSsid and the Wi-Fi name field. Then the list and popup are hidden.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;

class WifiListItemClickListener implements AdapterView.OnItemClickListener{
	final AddGuideActivity3 activity;

	WifiListItemClickListener(AddGuideActivity3 activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.selectedSsid=activity.scanResults.get(arg2).SSID;
		activity.wifiListView.setVisibility(View.GONE);
		activity.wifiNameEdit.setText(activity.selectedSsid);
		activity.hideWifiPopup();
	}

}
