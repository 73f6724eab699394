/*
 * Reply whose registerBean starts non-null, so reading its user id is safe.
 */
package com.prinero.auvilink.bean;

public class RegisterResponse extends BaseResponse {
	public RegisterBean registerBean = new RegisterBean();
}
