package com.prinero.auvilink.activity;

import android.util.Log;

/**
 * Keeps the activity's scrollX in step with the timeline's real scroll offset. It refreshes the
 * date-time text only when that offset has moved, and an unchanged offset is just logged.
 */
class ReplayScrollRunnable implements Runnable {
	final VideoReplayActivity activity;

	ReplayScrollRunnable(VideoReplayActivity videoreplayactivity) {
		activity = videoreplayactivity;
	}

	public void run() {
		int i = activity.seekScroll.getScrollX();
		if (i != activity.scrollX) {
			activity.scrollX = i;
			activity.updateDateTimeText(activity.scrollX);
		} else {
			Log.e("TAG", (new StringBuilder("scrollX = ")).append(activity.scrollX)
					.toString());
		}
	}
}
