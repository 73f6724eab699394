/*
 * Push-service reply whose pushServiceBean starts as a fresh instance, not null.
 */
package com.prinero.auvilink.bean;

public class PushServiceResponse extends BaseResponse {
	public PushServiceBean pushServiceBean = new PushServiceBean();
}
