/*
 * Process-wide store for one SSID string, reached through Instant(); both accessors lock the
 * instance, and getResult returns a new wrapper whose value is null until the first set.
 */
package com.prinero.auvilink.bean;

public class MyDeviceWifi {
	public static MyDeviceWifi myDeviceWifi = new MyDeviceWifi();
	
	DeviceWifiResult mDeviceWifiResult = new DeviceWifiResult();
	public static MyDeviceWifi Instant() {
		return myDeviceWifi;
	}
	
	public void setResult(String SSID) {
		synchronized (this) {
			this.mDeviceWifiResult.sSID = SSID;
		}		
	}
	
	public DeviceWifiResult getResult() {
		DeviceWifiResult deviceWifiResult = new DeviceWifiResult();
		synchronized (this) {
			deviceWifiResult.sSID = this.mDeviceWifiResult.sSID;
		}
		return deviceWifiResult;
	}
	
	public class DeviceWifiResult{	
		public String sSID;
	}

}
