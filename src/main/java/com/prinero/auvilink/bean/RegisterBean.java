/*
 * Holds one user id string, null until its setter runs.
 */
package com.prinero.auvilink.bean;

public class RegisterBean {
	private String user_id;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
