/*
 * Share-list reply whose sharedDevices starts as an empty list, not null.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class SharedDeviceResponse extends BaseResponse {
	public List<SharedDevice> sharedDevices = new ArrayList<>();
}
