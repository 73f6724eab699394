/*
 * Routes the welcome screen onward on any message. It goes to the device list when the user is
 * remembered and logged in, and to login otherwise. The welcome activity then finishes, so Back
 * does not return to it.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (activity.settings.isRemember() && activity.settings.isLoggedIn()) {
			Intent intent = new Intent(activity, DeviceListActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
