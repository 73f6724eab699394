/*
 * Second step of the guided add: it starts a P2P client scan, posts MSG_SCAN to scanHandler 1000
 * ms later and shows a scanning message. It listens for NamedBundle events on the default
 * EventBus, and an add-failed event sends message 2 to the same handler. Tapping the device row
 * opens AddGuideActivity3 with the UID of the first entry in nearbyDevices and the SSID received
 * from the previous step. Both the receiver and the EventBus registration are released in
 * onDestroy.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.auvilink.bean.NearbyDeviceBean;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import p2ptran.sdk.p2ptransdk;

public class AddGuideActivity2 extends BaseActivity {
	private final static int MSG_SCAN = 1;

	int scanCount = 0;

	private BroadcastReceiver scanReceiver = new AddGuideNearbyReceiver(this);

	private String deviceUid;

	private EventBus eventBus;

	LinearLayout deviceLayout;
	
	TextView uidText;
	
	Handler scanHandler = new AddGuideScanHandler(this);

	private String lastSsid = "";
	
	private final int maxDevices = 2;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_guide2);
	}

	@Override
	public void initData() {
		// Passed on unchanged to the next step as "mLastSsid".
		lastSsid = getIntent().getStringExtra("mLastSsid");
		
		registerReceiver(scanReceiver, new IntentFilter("com.auvilink.add.finish"));
		registerReceiver(scanReceiver, new IntentFilter("com.auvilink.nearby.device"));

		deviceUid = getIntent().getStringExtra("deviceUid");

		p2ptransdk.P2PClientScan();

		// MSG_SCAN fires 1000 ms after the scan starts and is handled by AddGuideScanHandler.
		scanHandler.sendEmptyMessageDelayed(MSG_SCAN, 1000);
		eventBus = EventBus.getDefault();
		// Registration is what lets EventBus deliver events to onEvent, and it is paired with the
		// unregister call in onDestroy.
		eventBus.register(this);
		
		showLoadingWithMessage(getResources().getString(R.string.scaning));
	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.add_guide), 0);
		
		deviceLayout = (LinearLayout) findViewById(R.id.ll_guide_device);
		// The row starts hidden.
		deviceLayout.setVisibility(View.GONE);
		deviceLayout.setOnClickListener(this);
			
		uidText = (TextView) findViewById(R.id.tv_guide_uid);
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
		case R.id.ll_guide_device:
			Intent intent = new Intent(AddGuideActivity2.this, AddGuideActivity3.class);
			// Only the first nearby device is used, and the list must hold at least one entry when
			// the row is tapped, because get(0) throws on an empty list.
			intent.putExtra("deviceUid", nearbyDevices.get(0).getDeviceUid());
			intent.putExtra("mLastSsid", lastSsid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One unregister removes the receiver for both filters registered in initData.
		unregisterReceiver(scanReceiver);
		eventBus.unregister(this);
	}

	List<NearbyDeviceBean> nearbyDevices = new ArrayList<NearbyDeviceBean>();

	public void onEvent(NamedBundle paramNamedBundle) {
		// Events with any other name are ignored.
		if (paramNamedBundle.getName().equals("com.auvilink.add.failed")) {
			scanHandler.sendEmptyMessage(2);
		}

	}

}
