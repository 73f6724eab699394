package com.prinero.auvilink.activity;

import com.prinero.auvilink.network.OpenGLDrawer;

class ReplayDrawerCallback implements OpenGLDrawer.SingleTouchListener {
	final VideoReplayActivity activity;

	ReplayDrawerCallback(VideoReplayActivity videoreplayactivity) {
		activity = videoreplayactivity;
	}

	@Override
	public void onSingleTap() {
		// 0 is View.VISIBLE. A tap sends 2 while controlTop is shown and 1 otherwise.
		if (activity.controlTop.getVisibility() == 0) {
			activity.resendMessage(2);
		} else {
			activity.resendMessage(1);
		}
	}
}
