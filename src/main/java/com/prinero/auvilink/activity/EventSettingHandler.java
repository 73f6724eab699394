package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EventSettingHandler extends Handler {

	final EventSettingActivity activity;

	EventSettingHandler(EventSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each refresh case first drops further queued messages with the same code from
	 * activity.handler, so a burst of requests gives one refresh. Case 6 only shows the text in
	 * msg.obj, which must be a String.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.handler.removeMessages(1);
			activity.refreshTimeZone();
			break;
		case 7:
			activity.handler.removeMessages(7);
			activity.refreshDeviceInfo();
			break;
		case 6:
			String text = (String) msg.obj;
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			activity.handler.removeMessages(4);
			activity.refreshBodySensity();
			break;
		case 5:
			activity.handler.removeMessages(5);
			activity.refreshMoveSense();
			break;
		case 9:
			activity.handler.removeMessages(9);
			activity.refreshWifi();
			break;
		case 3:
			activity.handler.removeMessages(3);
			activity.refreshRecordMode();
			break;
		case 2:
			activity.handler.removeMessages(2);
			activity.refreshVideoDpi();
			break;
		}
	}
}
