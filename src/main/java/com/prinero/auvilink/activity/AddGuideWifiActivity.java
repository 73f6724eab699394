/*
 * Lists nearby Wi-Fi networks whose SSID starts with "auvi" so the user can pick one; item clicks
 * go to GuideWifiItemClickListener. Pulling the list down posts MSG_REFRESH to GuideWifiHandler
 * after two seconds. An EventBus event named "com.auvilink.add.failed" posts MSG_FAILED to the
 * same handler. A finish receiver and the EventBus registration are set up in initData and removed
 * in onDestroy.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinero.auvilink.adapter.GuideWifiListAdapter;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.WifiAdmin;

import java.util.Iterator;
import java.util.List;

public class AddGuideWifiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private WifiManager wifiManager;
	private de.greenrobot.event.EventBus eventBus;

	private final int MSG_START = 1;
	private final int MSG_FAILED = 2;
	private final int MSG_REFRESH = 3;
	private List<ScanResult> scanResults;// wifi列表
	/**
	 * The current SSID with all double quotes removed from what WifiManager reports.
	 */
	String connectedSsid = "";

	SwipeRefreshLayout swipeRefresh;

	private ListView wifiListView;
	GuideWifiListAdapter wifiAdapter;
	String currentSsid;

	Handler handler = new GuideWifiHandler(this);

	private AdapterView.OnItemClickListener wifiItemClickListener = new GuideWifiItemClickListener(this);

	/**
	 * Registered for "com.auvilink.add.finish", the action AddSuccessActivity broadcasts.
	 */
	private BroadcastReceiver finishReceiver = new GuideWifiFinishReceiver(this);

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_guide_wifi);
	}

	@Override
	public void initData() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		registerReceiver(finishReceiver, new IntentFilter("com.auvilink.add.finish"));

		scanResults = scanAuviWifi();
		// getSSID wraps names in double quotes, and replace strips every quote, including any
		// inside the name.
		connectedSsid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");

		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	@SuppressLint("InlinedApi")
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.add_guide), 0);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		wifiListView = (ListView) findViewById(R.id.wifi_list);
		wifiAdapter = new GuideWifiListAdapter(AddGuideWifiActivity.this);
		// The adapter gets the filtered list built in initData, so initData has to run before
		// this.
		wifiAdapter.setScanResults(scanResults);
		wifiListView.setAdapter(wifiAdapter);

		wifiListView.setOnItemClickListener(wifiItemClickListener);
		wifiListView.setVisibility(View.VISIBLE);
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
		case R.id.wifi_btn_cancel:
			// The cancel button only makes the network list visible again.
			wifiListView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 重置Wifi连接
	 */
	final void resetWifi(String ssid) {
		// Disconnects the current network, removes any saved configuration for the SSID, then adds
		// a new one with a fixed password and the same type argument 3 that createWifiConfig gets
		// elsewhere.
		WifiAdmin wifiAdmin = new WifiAdmin(this);
		wifiAdmin.disconnectWifi(wifiAdmin.getNetworkId());

		WifiConfiguration info = wifiAdmin.findConfiguration(ssid);
		if (info != null)
			wifiManager.removeNetwork(info.networkId);

		wifiAdmin.addNetwork(wifiAdmin.createWifiConfig(ssid, "12345678", 3));
	}

	/**
	 * 获取WiFi连接状态
	 * 
	 * @return true or false
	 */
	public boolean isWifiConnected() {
		// Same check as the static overload, using this activity as the context.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo.isConnected();
	}

	/**
	 * 检查WiFi当前状态
	 */
	public void checkWifiState() {
		if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLING
				&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED
				&& wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
			wifiManager.getWifiState();
		}
	}

	// 获取当前连接的SSID
	private String getCurrentSsid() {
		// Returns the name without quotes only when it is quoted. Example: "\"auvi01\"" gives
		// auvi01, while an unquoted name or one of two or fewer characters gives "".
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String ssid = wifiInfo.getSSID();
				if (ssid.length() > 2 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length() - 1) == '\"') {
					return ssid.substring(1, ssid.length() - 1);
				}
			}
		}

		return "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Undoes the receiver and EventBus registrations made in initData.
		unregisterReceiver(finishReceiver);
		de.greenrobot.event.EventBus.getDefault().unregister(this);// 取消注册观察者
	}

	/**
	 * 监听事件通知
	 * 
	 * @param newsEvent
	 *            事件对象
	 */
	public void onEvent(NamedBundle newsEvent) {
		// Only the failure name is acted on; all other events are ignored.
		if (newsEvent.getName().equals("com.auvilink.add.failed"))
			handler.sendEmptyMessage(MSG_FAILED);
	}

	@Override
	public void onRefresh() {
		// The refresh itself happens in the handler after a 2000 ms delay.
		handler.sendEmptyMessageDelayed(MSG_REFRESH, 2000);
	}

	/**
	 * Removes networks from the scan list in place and keeps an SSID only when it is longer than
	 * four characters and starts with "auvi" in any case. "AUVI-1234" stays, while "auvi" (exactly
	 * four) and "Home" are removed, as are hidden networks with empty SSIDs.
	 */
	final List<ScanResult> scanAuviWifi() {
		wifiManager.startScan();
		List<ScanResult> wifiList = wifiManager.getScanResults();
		
		Iterator<ScanResult> it = wifiList.iterator();
		while (it.hasNext()) {
			String ssid = it.next().SSID;
			if (ssid.length() > 4) {
				if (!ssid.substring(0, 4).equalsIgnoreCase("auvi"))
					it.remove();
			} else
				it.remove();
		}
		return wifiList;
	}
}
