package com.prinero.auvilink.bean;

/**
 * Process-wide holder for one SSID. It is null until set.
 */
public class MyDeviceWifi {
	public static MyDeviceWifi myRecodeMode = new MyDeviceWifi();
	
	DeviceWifiResult mBodySensityResult = new DeviceWifiResult();
	public static MyDeviceWifi Instant() {
		return myRecodeMode;
	}
	
	public void setResult(String SSID) {
		synchronized (this) {
			this.mBodySensityResult.sSID = SSID;
		}		
	}
	
	/**
	 * Returns a copy taken under the lock, not the shared object.
	 */
	public DeviceWifiResult getResult() {
		DeviceWifiResult recodeModeResult = new DeviceWifiResult();
		synchronized (this) {
			recodeModeResult.sSID = this.mBodySensityResult.sSID;
		}
		return recodeModeResult;
	}
	
	public class DeviceWifiResult{	
		public String sSID;
	}

}
