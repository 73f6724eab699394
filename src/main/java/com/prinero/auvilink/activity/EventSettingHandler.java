/*
 * Runs the settings screen's refresh methods on the main thread, one for each message type, and
 * shows the toast text passed in msg.obj.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EventSettingHandler extends Handler {

	final EventSettingActivity activity;

	EventSettingHandler(EventSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case EventSettingActivity.MSG_TIME_ZONE:
			// Removing queued messages of the same type first collapses several pending requests
			// into one refresh; every refresh case does this.
			activity.handler.removeMessages(EventSettingActivity.MSG_TIME_ZONE);
			activity.refreshTimeZone();
			break;
		case EventSettingActivity.MSG_DEVICE_INFO:
			activity.handler.removeMessages(EventSettingActivity.MSG_DEVICE_INFO);
			activity.refreshDeviceInfo();
			break;
		// Toasts are not collapsed: each queued MSG_TOAST shows its own text.
		case EventSettingActivity.MSG_TOAST:
			String text = (String) msg.obj;
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			break;
		case EventSettingActivity.MSG_BODY_SENSITY:
			activity.handler.removeMessages(EventSettingActivity.MSG_BODY_SENSITY);
			activity.refreshBodySensity();
			break;
		case EventSettingActivity.MSG_MOVE_SENSE:
			activity.handler.removeMessages(EventSettingActivity.MSG_MOVE_SENSE);
			activity.refreshMoveSense();
			break;
		case EventSettingActivity.MSG_WIFI:
			activity.handler.removeMessages(EventSettingActivity.MSG_WIFI);
			activity.refreshWifi();
			break;
		case EventSettingActivity.MSG_RECORD_MODE:
			activity.handler.removeMessages(EventSettingActivity.MSG_RECORD_MODE);
			activity.refreshRecordMode();
			break;
		case EventSettingActivity.MSG_VIDEO_DPI:
			activity.handler.removeMessages(EventSettingActivity.MSG_VIDEO_DPI);
			activity.refreshVideoDpi();
			break;
		}
	}
}
