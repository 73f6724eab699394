/*
 * Sends an empty message 0 on the welcome activity's handler when run.
 */
package com.prinero.auvilink.activity;

class WelcomeDelayRunnable implements Runnable {
	final WelcomeActivity activity;

	WelcomeDelayRunnable(WelcomeActivity welcomeactivity) {
		activity = welcomeactivity;
	}

	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
