/*
 * Data holder, extending EntityBase, for one event record of a device: its device id, time, title,
 * content, picture URL and a recmode value. Every value is stored as a String, with a plain getter
 * and setter and no parsing or checks.
 */
package com.prinero.auvilink.bean;

public class EventBean extends EntityBase{
	private String deviceId;//设备id
	private String eventTime;//事件时间
	private String eventTittle;//事件标题 
	private String eventContent;//事件内容
	private String eventPicUrl;//事件图片url
	private String recmode;
	
	public String getRecmode() {
		return recmode;
	}
	public void setRecmode(String recmode) {
		this.recmode = recmode;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getEventTime() {
		return eventTime;
	}
	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}
	public String getEventTittle() {
		return eventTittle;
	}
	public void setEventTittle(String eventTittle) {
		this.eventTittle = eventTittle;
	}
	public String getEventContent() {
		return eventContent;
	}
	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}
	public String getEventPicUrl() {
		return eventPicUrl;
	}
	public void setEventPicUrl(String eventPicUrl) {
		this.eventPicUrl = eventPicUrl;	}
}
