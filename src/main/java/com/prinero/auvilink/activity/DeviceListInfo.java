/*
 * Database row, mapped by xUtils annotations to the table DeviceListInfoBean, holding a user id, a
 * count and a deviceIds string, with plain getters and setters.
 */
package com.prinero.auvilink.activity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.prinero.auvilink.bean.EntityBase;

@Table(name = "DeviceListInfoBean")
public class DeviceListInfo extends EntityBase{
	@Column(column = "userId")
	private String userId;
	@Column(column = "devicelistNum")
	private int devicelistNum;
	/**
	 * Kept as one string column; nothing here splits or checks its contents.
	 */
	@Column(column = "deviceIds")
	private String deviceIds;
	
	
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
