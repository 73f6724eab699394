/*
 * Plain holder with one getter and setter per field and no checks, so the strings stay null and
 * share stays false until their setters run. The boolean accessor is named getShare rather than
 * isShare.
 */
package com.prinero.auvilink.bean;

/**
 * One entry of the device_list reply. deviceType is "0" for a camera and "1" for a doorbell;
 * share is true for a device shared to this user by shared_by.
 */
public class HttpDeviceBean {
	private String device_id;
	private String device_name;
	private String device_pass;
	private String deviceType;
	private boolean share;
	private String shared_by;
	private String p2pserver_ip;
	private String p2pserver_port;

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getDevice_pass() {
		return device_pass;
	}

	public void setDevice_pass(String device_pass) {
		this.device_pass = device_pass;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public boolean getShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public String getShared_by() {
		return shared_by;
	}

	public void setShared_by(String shared_by) {
		this.shared_by = shared_by;
	}

	public String getP2pserver_ip() {
		return p2pserver_ip;
	}

	public void setP2pserver_ip(String p2pserver_ip) {
		this.p2pserver_ip = p2pserver_ip;
	}

	/**
	 * Returns the port exactly as stored, possibly null; it is kept as a String and is neither
	 * parsed nor range-checked here.
	 */
	public String getP2pserver_port() {
		return p2pserver_port;
	}

	public void setP2pserver_port(String p2pserver_port) {
		this.p2pserver_port = p2pserver_port;
	}
}
