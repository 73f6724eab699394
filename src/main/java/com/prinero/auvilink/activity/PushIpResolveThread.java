package com.prinero.auvilink.activity;

import android.util.Log;

class PushIpResolveThread extends Thread {
	final WelcomeActivity activity;

	PushIpResolveThread(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	public void run() {
		try {
			// Logs the value held before resolving.
			Log.d("debug", (new StringBuilder("pushIp1:")).append(activity.pendingText).toString());
			// If resolving throws, pendingText and the saved push IP stay unchanged.
			activity.pendingText = WelcomeActivity.resolveHostAddress("ps.camera-vendor.example");
			activity.settings.setPushIp(activity.pendingText);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
