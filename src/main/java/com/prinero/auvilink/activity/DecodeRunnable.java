package com.prinero.auvilink.activity;

import android.os.Message;

class DecodeRunnable implements Runnable {

	final MipcaActivityCapture activity;

	DecodeRunnable(MipcaActivityCapture capture) {
		this.activity = capture;
	}

	/**
	 * Decodes the file at imagePath, then posts code 300 with result.getText() or code 303 with a
	 * failure text to activity.handler.
	 */
	@Override
	public void run() {
		com.google.zxing.Result result = activity.decodeFromFile(activity.imagePath);
		if (result != null) {
			Message m = activity.handler.obtainMessage();
			m.what = 300;
			m.obj = result.getText();
			activity.handler.sendMessage(m);
		} else {
			Message m = activity.handler.obtainMessage();
			m.what = 303;
			m.obj = "Scan failed!";
			activity.handler.sendMessage(m);
		}
	}

}
