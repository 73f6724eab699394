/*
 * Device-list reply whose deviceBeans starts as an empty list, not null.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class HttpDeviceResponse extends BaseResponse {
	public List<HttpDeviceBean> deviceBeans = new ArrayList<>();
}
