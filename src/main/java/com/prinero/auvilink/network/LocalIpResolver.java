/*
 * Background thread that, every 2 seconds, reads the device's IPv4 address and hands any change to
 * the SDK through P2PSetLocalAddr. It tries Wi-Fi first and otherwise uses the first non-loopback
 * IPv4 interface. currentIp caches the last address pushed, so the SDK is called only when the
 * address changes. start must run before stop, which joins the thread.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import p2ptran.sdk.p2ptransdk;

public class LocalIpResolver implements Runnable {

	private String currentIp = new String();
	private volatile boolean running = false;
	private volatile boolean stopRequested = true;
	private Thread worker = null;
	private Context context = null;

	private String queryWifiIp() {


		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int ip = wm.getConnectionInfo().getIpAddress();
		String ipString = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
		return ipString;
	}
	

	/**
	 * Returns the first non-loopback IPv4 address across all interfaces, in enumeration order, or
	 * null when there is none or the lookup throws SocketException.
	 */
	public String findLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			
		}
		return null;
	}
	

	public int updateLocalIp() {
		String strIP = queryWifiIp();
		
		if (strIP == null || strIP.equalsIgnoreCase("0.0.0.0") || strIP.equalsIgnoreCase((""))) {
			strIP = findLocalIp();
		}
		
		// When the fallback also gives null, the previous address stays cached and the SDK is not
		// called.
		if (strIP != null && !currentIp.equalsIgnoreCase(strIP)) {
			currentIp = strIP;
			p2ptransdk.P2PSetLocalAddr(strIP, 0);
			Log.d("debug", "strIP:" + strIP);
		}
		return 0;
	}

	@Override
	public void run() {
		while (!stopRequested) {
			// updateLocalIp returns 0 every time, so the loop always sleeps 2 s between checks.
			if (updateLocalIp() <= 0) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
			}
		}
		running = false;
	}

	public int start(Context ctx) {
		context = ctx;
		running = true;
		stopRequested = false;
		worker = new Thread(this);
		worker.start();
		return 0;
	}
	

	public int stop() {
		stopRequested = true;
		try {
			worker.join();
			while (running)
				Thread.sleep(1);
		} catch (InterruptedException e) {

		}
		return 0;
	}


	public String getCurrentIp() {
		return currentIp;
	}
}
