/*
 * When a scanned network is tapped, its SSID becomes the activity's currentSsid. The listener then
 * posts message 1 so GuideWifiHandler resets Wi-Fi to it, shows a connecting toast, and opens
 * AddGuideActivity2 with the SSID connected before as "mLastSsid".
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prinero.auvilink.jad.R;

class GuideWifiItemClickListener implements AdapterView.OnItemClickListener{
	final AddGuideWifiActivity activity;

	GuideWifiItemClickListener(AddGuideWifiActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.currentSsid = activity.wifiAdapter.getScanResult(arg2).SSID;
		// The message is only queued here. resetWifi runs on a later handler pass, after this
		// method has also started the next activity.
		activity.handler.sendEmptyMessage(1);
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_wifi), 2000).show();
		Intent intent;
		intent = new Intent(activity,AddGuideActivity2.class);
		intent.putExtra("mLastSsid", activity.connectedSsid);
		activity.startActivity(intent);
	}
}
