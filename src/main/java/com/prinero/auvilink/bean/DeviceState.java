/*
 * Process-wide holder for a device-state map with string keys and integer values, reached through
 * the static instance or Instant(). Reads and writes lock the instance; getResult returns a new
 * wrapper around the same map object, not a copy of it.
 */
package com.prinero.auvilink.bean;

import java.util.Map;

public class DeviceState {
	public static DeviceState deviceState = new DeviceState();
	
	DeviceStateResult mDeviceStateResult = new DeviceStateResult();
	public static DeviceState Instant() {
		return deviceState;
	}
	
	public void setResult(Map<String, Integer> map) {
		synchronized (this) {
			this.mDeviceStateResult.map = map;
		}
	}
	
	public DeviceStateResult getResult() {
		DeviceStateResult deviceStateResult = new DeviceStateResult();
		synchronized (this) {
			deviceStateResult.map = this.mDeviceStateResult.map;
		}
		return deviceStateResult;
	}
	
	public class DeviceStateResult{		
		public Map<String, Integer> map;
	}

}
