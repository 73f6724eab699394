package com.prinero.auvilink.bean;

import java.util.Map;

/**
 * Process-wide holder for one map of device state values.
 */
public class DeviceState {
	public static DeviceState mdDeviceState = new DeviceState();
	
	DeviceStateResule mRecodeModeResult = new DeviceStateResule();
	public static DeviceState Instant() {
		return mdDeviceState;
	}
	
	public void setResult(Map<String, Integer> map) {
		synchronized (this) {
			// The caller's map itself is stored, not a copy.
			this.mRecodeModeResult.map = map;
		}
	}
	
	/**
	 * The wrapper is new, but it shares the stored map, so changes through either are seen by
	 * both.
	 */
	public DeviceStateResule getResult() {
		DeviceStateResule recodeModeResult = new DeviceStateResule();
		synchronized (this) {
			recodeModeResult.map = this.mRecodeModeResult.map;
		}
		return recodeModeResult;
	}
	
	public class DeviceStateResule{		
		public Map<String, Integer> map;
	}

}
