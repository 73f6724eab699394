/*
 * Message 0, which ShareCallback posts after a successful share, starts the activity's socket
 * task. Other codes are ignored.
 */
package com.prinero.auvilink.activity;

class ShareHandler extends android.os.Handler {

	final ShareActivity activity;

	ShareHandler(ShareActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			activity.startSocketTask();
			break;

		default:
			break;
		}
	}
}
