package com.prinero.auvilink.activity;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.Iterator;

/**
 * Adds or replaces a saved network for an SSID and enables it without disabling the others.
 */
public class WifiConnector {

	public static enum CipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID;
	}

	WifiManager wifiManager;

	public WifiConnector(WifiManager wifimanager) {
		wifiManager = wifimanager;
	}

	/**
	 * Returns true when Wi-Fi is already on or the enable request is accepted.
	 */
	private boolean enableWifi() {
		boolean flag;
		if (!wifiManager.isWifiEnabled()) {
			flag = wifiManager.setWifiEnabled(true);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Blocks the calling thread while Wi-Fi is enabling, so it must not run on the UI thread.
	 * Returns false when Wi-Fi cannot be enabled or the cipher type is WIFICIPHER_INVALID.
	 */
	public boolean connectWifi(String s, String s1, CipherType ciphertype) {
		boolean flag = enableWifi();
		if (flag) {
			// wait while the wifi state is still "enabling"
			while (wifiManager.getWifiState() == 2) {
				try {
					Thread.currentThread();
					Thread.sleep(100L);
				} catch (InterruptedException interruptedexception) {
				}
			}
			WifiConfiguration wificonfiguration = buildConfiguration(s, s1,
					ciphertype);
			if (wificonfiguration == null) {
				flag = false;
			} else {
				// An existing entry with the same quoted SSID is removed first so the new settings
				// replace it.
				WifiConfiguration wificonfiguration1 = findConfiguredNetwork(s);
				if (wificonfiguration1 != null)
					wifiManager
							.removeNetwork(wificonfiguration1.networkId);
				int i = wifiManager.addNetwork(wificonfiguration);
				// addNetwork returns -1 on failure, and enableNetwork then reports false. Passing
				// false leaves other networks enabled.
				flag = wifiManager.enableNetwork(i, false);
			}
		}
		return flag;
	}

	private WifiConfiguration findConfiguredNetwork(String s) {
		Iterator<WifiConfiguration> iterator = wifiManager
				.getConfiguredNetworks().iterator();
		while (iterator.hasNext()) {
			WifiConfiguration wificonfiguration = iterator.next();
			// Saved SSIDs are stored in double quotes, so the plain name is quoted before
			// comparing.
			if (wificonfiguration.SSID.equals((new StringBuilder("\""))
					.append(s).append("\"").toString()))
				return wificonfiguration;
		}
		return null;
	}

	private WifiConfiguration buildConfiguration(String s, String s1,
			CipherType ciphertype) {
		WifiConfiguration wificonfiguration = new WifiConfiguration();
		wificonfiguration.allowedAuthAlgorithms.clear();
		wificonfiguration.allowedGroupCiphers.clear();
		wificonfiguration.allowedKeyManagement.clear();
		wificonfiguration.allowedPairwiseCiphers.clear();
		wificonfiguration.allowedProtocols.clear();
		wificonfiguration.SSID = (new StringBuilder("\"")).append(s).append(
				"\"").toString();
		// Key-management bit 0 is NONE, which means an open network.
		if (ciphertype == CipherType.WIFICIPHER_NOPASS) {
			wificonfiguration.wepKeys[0] = "";
			wificonfiguration.allowedKeyManagement.set(0);
			wificonfiguration.wepTxKeyIndex = 0;
		}
		// For WEP, shared-key auth (bit 1) is set along with all four group ciphers: WEP40,
		// WEP104, TKIP and CCMP.
		if (ciphertype == CipherType.WIFICIPHER_WEP) {
			wificonfiguration.preSharedKey = (new StringBuilder("\""))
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
		// For WPA-PSK, open auth, TKIP group and pairwise ciphers and the WPA protocol are set.
		// Status 2 is ENABLED.
		if (ciphertype == CipherType.WIFICIPHER_WPA) {
			wificonfiguration.preSharedKey = (new StringBuilder("\""))
					.append(s1).append("\"").toString();
			wificonfiguration.hiddenSSID = true;
			wificonfiguration.allowedAuthAlgorithms.set(0);
			wificonfiguration.allowedGroupCiphers.set(2);
			wificonfiguration.allowedKeyManagement.set(1);
			wificonfiguration.allowedPairwiseCiphers.set(1);
			wificonfiguration.allowedProtocols.set(0);
			wificonfiguration.status = 2;
		} else if (ciphertype != CipherType.WIFICIPHER_NOPASS
				&& ciphertype != CipherType.WIFICIPHER_WEP) {
			// Any other type, including WIFICIPHER_INVALID, yields null.
			wificonfiguration = null;
		}
		return wificonfiguration;
	}
}
