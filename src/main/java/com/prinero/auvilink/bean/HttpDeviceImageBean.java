package com.prinero.auvilink.bean;

/**
 * Last snapshot of a device, stored in the "lastimg" database.
 */
public class HttpDeviceImageBean extends EntityBase {
	private String deviceId;
	private String imageUrl;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
