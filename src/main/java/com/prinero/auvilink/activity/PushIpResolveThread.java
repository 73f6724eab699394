/*
 * Resolves the push server's host name off the calling thread and stores the result in both
 * WelcomeActivity.pushIp and the settings. The log line records the value held before resolving.
 */
package com.prinero.auvilink.activity;

import android.util.Log;

class PushIpResolveThread extends Thread {
	final WelcomeActivity activity;

	PushIpResolveThread(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	public void run() {
		try {
			Log.d("debug", (new StringBuilder("pushIp1:")).append(activity.pushIp).toString());
			// If resolving throws, pushIp and the saved push IP stay unchanged.
			activity.pushIp = WelcomeActivity.resolveHostAddress("ps.camera-vendor.example");
			activity.settings.setPushIp(activity.pushIp);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
