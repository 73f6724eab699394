/*
 * First step of the guided add: the commit button scans Wi-Fi for access points whose names start
 * with "auvi" and opens AddGuideWifiActivity when one is found. Otherwise it posts MSG_SCAN to
 * scanHandler and shows a loading message while the search continues. onDestroy removes any
 * pending MSG_SCAN along with the receiver.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.prinero.auvilink.jad.R;

import java.util.Iterator;
import java.util.List;

public class AddGuideActivity1 extends BaseActivity{
	private WifiManager wifiManager;
	private final static int MSG_SCAN = 1;
	
	private BroadcastReceiver finishReceiver = new AddGuideSearchFinishReceiver(this);

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_guide1);
	}

	@Override
	public void initData() {
		registerReceiver(finishReceiver, new IntentFilter("com.auvilink.add.finish"));
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	}
	
	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.add_guide), 0);
		Button commitBtn = (Button) findViewById(R.id.btn_commit);
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void afterInit() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.common_header_left:
			finish();
			break;
		case R.id.btn_commit:
			// startScan returns at once, and getScanResults gives the results already held, so a
			// device that was already seen opens the next step right away.
			if (scanAuviWifi().size() > 0) {
				dismissLoading();
				startActivity(new Intent(AddGuideActivity1.this, AddGuideWifiActivity.class));
			} else {
				scanHandler.sendEmptyMessage(MSG_SCAN);
				showLoadingWithMessage("正在查找wifi");
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
		// Removing queued scan messages stops the handler from running for a destroyed screen.
		scanHandler.removeMessages(MSG_SCAN);
	}
	
	int scanRetryCount = 0;
	Handler scanHandler = new AddGuideSearchHandler(this);
	
	// keeps only access points whose SSID starts with "auvi"
	final List<ScanResult> scanAuviWifi() {
		// Wi-Fi is switched on first because scans need the radio enabled.
		wifiManager.setWifiEnabled(true);
		wifiManager.startScan();
		List<ScanResult> scanResults = wifiManager.getScanResults();
		Iterator<ScanResult> iterator = scanResults.iterator();
		while (iterator.hasNext()) {
			ScanResult scanResult = iterator.next();
			String ssid = scanResult.SSID;
			// An SSID of exactly "auvi" is dropped because it has no more than 4 characters, while
			// "AUVI-1234" is kept because the prefix check ignores case.
			if (ssid.length()<=4) {
				iterator.remove();
			} else {
				if (!(ssid.substring(0,4).equalsIgnoreCase("auvi"))) {
					iterator.remove();
				}
			}
		}
		// The returned list is the scan result list, filtered in place.
		return scanResults;
	}
}
