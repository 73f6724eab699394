/*
 * Process-wide store for device details (type, firmware version, manufacturer, total and free
 * space, and battery), all kept as strings and shared through the static instance returned by
 * Instant().
 */
package com.prinero.auvilink.bean;

public class MyDeviceInfo {
	
	public static MyDeviceInfo myDeviceInfo = new MyDeviceInfo();
	
	DeviceResult mDeviceResult = new DeviceResult();
	public static MyDeviceInfo Instant() {
		return myDeviceInfo;
	}
	
	public void setResult(String deviceType,String firmVersion,String manuFacture,
			String totalSpace,String freeSpace,String battery) {
		// All six fields are written under the instance lock, so getResult, which copies them
		// under the same lock, never sees a half-finished update.
		synchronized (this){
			this.mDeviceResult.deviceType = deviceType;		
			this.mDeviceResult.firmVersion = firmVersion;
			this.mDeviceResult.manuFacture = manuFacture;
			this.mDeviceResult.totalSpace = totalSpace;
			this.mDeviceResult.freeSpace = freeSpace;
			this.mDeviceResult.battery = battery;
		}		
	}
	
	public DeviceResult getResult() {
		// Each call builds a new DeviceResult, so callers can change the copy without touching the
		// stored values; before the first setResult, every field is null.
		DeviceResult deviceResult = new DeviceResult();
		synchronized (this){
			deviceResult.deviceType = this.mDeviceResult.deviceType;		
			deviceResult.firmVersion = this.mDeviceResult.firmVersion;
			deviceResult.manuFacture = this.mDeviceResult.manuFacture;
			deviceResult.totalSpace = this.mDeviceResult.totalSpace;
			deviceResult.freeSpace = this.mDeviceResult.freeSpace;
			deviceResult.battery = this.mDeviceResult.battery;
		}
		return deviceResult;
	}
	
	public class DeviceResult{	
		public String deviceType;
		public String firmVersion;
		public String manuFacture;
		public String totalSpace;
		public String  freeSpace;
		public String  battery;
	}

}
