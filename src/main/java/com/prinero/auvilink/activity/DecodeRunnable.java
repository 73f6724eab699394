package com.prinero.auvilink.activity;

import android.os.Message;

class DecodeRunnable implements Runnable {

	final MipcaActivityCapture activity;

	DecodeRunnable(MipcaActivityCapture capture) {
		this.activity = capture;
	}

	/**
	 * Decodes the file at imagePath, then posts code 300 with result.a() or code 303 with a
	 * failure text to activity.handler.
	 */
	@Override
	public void run() {
		com.a.a.n result = activity.decodeFromFile(activity.imagePath);
		if (result != null) {
			Message m = activity.handler.obtainMessage();
			m.what = 300;
			m.obj = result.a();
			activity.handler.sendMessage(m);
		} else {
			Message m = activity.handler.obtainMessage();
			m.what = 303;
			m.obj = "Scan failed!";
			activity.handler.sendMessage(m);
		}
	}

}
