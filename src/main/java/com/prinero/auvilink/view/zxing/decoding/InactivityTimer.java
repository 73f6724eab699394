package com.prinero.auvilink.view.zxing.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the capture screen after five minutes without a scan, so the camera is not left on.
 * Each onActivity starts the wait again; shutdown cancels it.
 */
public final class InactivityTimer implements Runnable {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler();

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
