/*
 * Data holder, extending EntityBase, pairing a device id with an event count; the count stays at
 * zero until it is set.
 */
package com.prinero.auvilink.bean;

public class EventNumBean extends EntityBase{
	private String deviceId;//设备id
	private int eventNum;//事件数量
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getEventNum() {
		return eventNum;
	}

	public void setEventNum(int eventNum) {
		this.eventNum = eventNum;
	}

}
