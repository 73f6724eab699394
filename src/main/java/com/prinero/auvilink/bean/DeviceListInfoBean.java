/*
 * Data holder, extending EntityBase, carrying a user id, a device id string and a device count;
 * the setters do not keep the count in step with the id string.
 */
package com.prinero.auvilink.bean;

public class DeviceListInfoBean extends EntityBase{
    private String deviceIds;
    private int devicelistNum;
    private String userId;
    public String getDeviceIds() {
		return deviceIds;
	}
	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}
	public int getDevicelistNum() {
		return devicelistNum;
	}
	public void setDevicelistNum(int devicelistNum) {
		this.devicelistNum = devicelistNum;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
