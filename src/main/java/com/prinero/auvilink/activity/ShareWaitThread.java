package com.prinero.auvilink.activity;

/**
 * Runs one socket exchange off the UI thread. It opens the socket, sends socketOpcode to
 * lastRequestedTarget, waits ten seconds and then closes the socket, even when the sleep is
 * interrupted.
 */
class ShareWaitThread extends Thread {

	final ShareActivity activity;

	ShareWaitThread(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openSocket();
		activity.sendSocketCommand(activity.socketOpcode, activity.lastRequestedTarget);
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.closeSocket();
	}
}
