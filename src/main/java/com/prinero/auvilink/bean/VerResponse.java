/*
 * Version reply whose versionBean starts as an empty instance, not null.
 */
package com.prinero.auvilink.bean;

public class VerResponse extends BaseResponse {
	public VersionBean versionBean = new VersionBean();
}
