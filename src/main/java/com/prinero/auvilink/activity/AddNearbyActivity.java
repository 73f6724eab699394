/*
 * Searches for nearby devices. The screen starts a P2P client scan when the layout is set and
 * posts MSG_SCAN to NearbyScanHandler one second later. One receiver, NearbyBroadcastReceiver, is
 * registered for both the add-finish and nearby-device actions. Clicks on the nearbyDevices list
 * go to NearbyItemClickListener.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinero.auvilink.adapter.NearbyDeviceAdapter;
import com.prinero.auvilink.bean.NearbyDeviceBean;
import com.prinero.auvilink.jad.R;

import java.util.ArrayList;
import java.util.List;

import p2ptran.sdk.p2ptransdk;

public class AddNearbyActivity extends BaseActivity {

	/**
	 * The list passed to NearbyDeviceAdapter in initListeners.
	 */
	List<NearbyDeviceBean> nearbyDevices = new ArrayList<>();

	private static final int MSG_SCAN = 1;
	NearbyDeviceAdapter deviceAdapter;
	int scanCount = 0;

	private BroadcastReceiver nearbyReceiver = new NearbyBroadcastReceiver(this);

	Handler scanHandler = new NearbyScanHandler(this);

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_nearby);

		// The scan starts here, before initData registers the receiver for nearby-device
		// broadcasts.
		p2ptransdk.P2PClientScan();
		scanHandler.sendEmptyMessageDelayed(MSG_SCAN, 1000);
	}

	@Override
	public void initData() {
		registerReceiver(nearbyReceiver, new IntentFilter("com.auvilink.add.finish"));
		// The same receiver is registered for a second action, so it gets both broadcasts.
		registerReceiver(nearbyReceiver, new IntentFilter("com.auvilink.nearby.device"));
	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.search_nearby), 0);
		ListView deviceListView = (ListView) findViewById(R.id.nearby_device_list);
		deviceAdapter = new NearbyDeviceAdapter(AddNearbyActivity.this, nearbyDevices);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(itemClickListener);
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

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// One unregister removes the receiver under both filters registered in initData.
		unregisterReceiver(nearbyReceiver);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new NearbyItemClickListener(this);
}
