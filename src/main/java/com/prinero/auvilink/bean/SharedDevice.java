package com.prinero.auvilink.bean;

/**
 * One user a device is shared to: that user's id and the name the owner gave the share.
 */
public class SharedDevice {
	private String user_id;
	private String ref_name;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRef_name() {
		return ref_name;
	}

	public void setRef_name(String ref_name) {
		this.ref_name = ref_name;
	}
}
