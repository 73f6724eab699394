/*
 * Turns the pager one page away from defaultPage: message 0 goes forward and message 1 goes back.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;

class PhotoViewHandler extends Handler {
	
	final PhotoViewActivity activity; 
	
	PhotoViewHandler(PhotoViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The move is relative to defaultPage, not to the item currently shown.
			activity.viewPager.setCurrentItem(activity.defaultPage + 1);
			break;
		case 1:
			activity.viewPager.setCurrentItem(activity.defaultPage - 1);
			break;
		}
	}
}
