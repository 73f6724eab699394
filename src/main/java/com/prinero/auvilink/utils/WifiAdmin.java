/*
 * Gives callers one object over the system WifiManager, which is obtained from the application
 * context. Joining a new network takes two calls: createWifiConfig builds the configuration, and
 * addNetwork saves and enables it, as the video screen's join message does. findConfiguration
 * looks up a network that is already saved, by its SSID.
 */
package com.prinero.auvilink.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Iterator;

/**
 * Wraps WifiManager: switches Wi-Fi on and off, drops the current network, and builds, finds and
 * adds saved networks. Cipher types: 1 open, 2 WEP, 3 WPA/WPA2-PSK.
 */
public class WifiAdmin {

	WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Returns true at once when Wi-Fi is already on, and otherwise returns whatever setWifiEnabled
	 * reports.
	 */
	public boolean openWifi() {
		boolean flag;
		if (!wifiManager.isWifiEnabled()) {
			flag = wifiManager.setWifiEnabled(true);
		} else {
			flag = true;
		}
		return flag;
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public void closeWifi() {
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * The id of the network the phone is on, or -1 when there is none.
	 */
	public int getNetworkId() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo == null ? -1 : wifiInfo.getNetworkId();
	}

	/**
	 * Disables the given saved network before disconnecting, so the system does not rejoin it
	 * straight away.
	 */
	public void disconnectWifi(int netId) {
		wifiManager.disableNetwork(netId);
		wifiManager.disconnect();
	}

	/**
	 * addNetwork returns -1 on failure, and enableNetwork then reports false. Passing true
	 * disables the other networks, so the phone joins this one.
	 */
	public boolean addNetwork(WifiConfiguration wificonfiguration) {
		int i = wifiManager.addNetwork(wificonfiguration);
		return wifiManager.enableNetwork(i, true);
	}

	/**
	 * Saved SSIDs are held in double quotes, so the plain name is wrapped before each comparison.
	 * The first match is returned, or null when none matches.
	 */
	public WifiConfiguration findConfiguration(String s) {
		Iterator<WifiConfiguration> iterator = wifiManager
				.getConfiguredNetworks().iterator();
		while (iterator.hasNext()) {
			WifiConfiguration wificonfiguration = iterator.next();
			if (wificonfiguration.SSID.equals((new StringBuilder("\""))
					.append(s).append("\"").toString()))
				return wificonfiguration;
		}
		return null;
	}

	public WifiConfiguration createWifiConfig(String s, String s1, int type) {
		WifiConfiguration wificonfiguration = new WifiConfiguration();
		// Clearing every bitset first leaves the type branches below as the only source of allowed
		// settings.
		wificonfiguration.allowedAuthAlgorithms.clear();
		wificonfiguration.allowedGroupCiphers.clear();
		wificonfiguration.allowedKeyManagement.clear();
		wificonfiguration.allowedPairwiseCiphers.clear();
		wificonfiguration.allowedProtocols.clear();
		// The SSID is quoted, the form WifiManager uses for text names. For example, home becomes
		// "home" with the quotes included.
		wificonfiguration.SSID = (new StringBuilder("\"")).append(s).append(
				"\"").toString();
		// Type 1 never reads the password s1. It sets an empty first WEP key and key index 0.
		if (type == 1) {
			wificonfiguration.wepKeys[0] = "";
			wificonfiguration.allowedKeyManagement.set(0);
			wificonfiguration.wepTxKeyIndex = 0;
		}
		// Type 2 wraps s1 in quotes as WEP key 0. Setting hiddenSSID lets the phone probe for a
		// network that does not broadcast its name.
		if (type == 2) {
			wificonfiguration.wepKeys[0] = (new StringBuilder("\""))
					.append(s1).append("\"").toString();
			wificonfiguration.hiddenSSID = true;
			wificonfiguration.allowedAuthAlgorithms.set(1);
			wificonfiguration.allowedGroupCiphers.set(3);
			wificonfiguration.allowedGroupCiphers.set(2);
			wificonfiguration.allowedGroupCiphers.set(0);
			wificonfiguration.allowedGroupCiphers.set(1);
			wificonfiguration.allowedKeyManagement.set(0);
			wificonfiguration.wepTxKeyIndex = 0;
		}
		// Type 3 stores s1, quoted, as the pre-shared key and sets status 2. The else branch is
		// also reached for types 1 and 2, which is why it checks both before discarding the
		// config.
		if (type == 3) {
			wificonfiguration.preSharedKey = (new StringBuilder("\""))
					.append(s1).append("\"").toString();
			wificonfiguration.hiddenSSID = true;
			wificonfiguration.allowedAuthAlgorithms.set(0);
			wificonfiguration.allowedGroupCiphers.set(2);
			wificonfiguration.allowedKeyManagement.set(1);
			wificonfiguration.allowedPairwiseCiphers.set(1);
			wificonfiguration.allowedProtocols.set(0);
			wificonfiguration.status = 2;
		} else if (type != 1 && type != 2) {
			// Any other type yields null.
			wificonfiguration = null;
		}
		return wificonfiguration;
	}
}
