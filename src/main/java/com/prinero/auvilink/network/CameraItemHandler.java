/*
 * Android Handler that keeps a reference to one CameraItem and passes every message straight to
 * the base Handler.
 */
package com.prinero.auvilink.network;

import android.os.Handler;
import android.os.Message;

class CameraItemHandler extends Handler {
	final CameraItem item;
	CameraItemHandler(CameraItem  item )
	{
		this.item = item;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

	}
}
