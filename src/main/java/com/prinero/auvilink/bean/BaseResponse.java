package com.prinero.auvilink.bean;

/**
 * Common fields of every server reply. errcode 0 means success; a reply without errcode keeps 0.
 */
public class BaseResponse {
	public int errcode;
	public String errinfo = "";
	public String user_id;
}
