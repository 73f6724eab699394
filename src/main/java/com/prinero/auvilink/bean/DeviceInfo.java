/*
 * Plain data holder for one camera device: its identifiers, display name, type, password, status,
 * client type and sharing details. Every field is public and also has a getter and setter, and
 * both paths read and write the same field.
 */
package com.prinero.auvilink.bean;

public class DeviceInfo {
	public String strUUID;
	public String strUID;  //设备UID
	public String strCameraName;
	public String deviceType;
	public String devicePsw;  //设备密码
	public int status;  //设备状态
	public int clientType;
	public boolean isShare;
	/**
	 * Starts as an empty string, while the other String fields start as null, so reading it before
	 * any set never returns null.
	 */
	public String  shareBy = "";
	public String getStrUUID() {
		return strUUID;
	}
	public void setStrUUID(String strUUID) {
		this.strUUID = strUUID;
	}
	public String getStrUID() {
		return strUID;
	}
	public void setStrUID(String strUID) {
		this.strUID = strUID;
	}
	public String getStrCameraName() {
		return strCameraName;
	}
	public void setStrCameraName(String strCameraName) {
		this.strCameraName = strCameraName;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getDevicePsw() {
		return devicePsw;
	}
	public void setDevicePsw(String devicePsw) {
		this.devicePsw = devicePsw;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getClientType() {
		return clientType;
	}
	public void setClientType(int clientType) {
		this.clientType = clientType;
	}
	/**
	 * The is/set naming follows the JavaBeans pattern, which gives this boolean the property name
	 * share.
	 */
	public boolean isShare() {
		return isShare;
	}
	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}
	public String getShareBy() {
		return shareBy;
	}
	public void setShareBy(String shareBy) {
		this.shareBy = shareBy;
	}
}
