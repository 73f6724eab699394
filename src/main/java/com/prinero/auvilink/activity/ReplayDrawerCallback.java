package com.prinero.auvilink.activity;

import android.view.View;

import com.prinero.auvilink.network.OpenGLDrawer;

class ReplayDrawerCallback implements OpenGLDrawer.SingleTouchListener {
	final VideoReplayActivity activity;

	ReplayDrawerCallback(VideoReplayActivity videoreplayactivity) {
		activity = videoreplayactivity;
	}

	@Override
	public void onSingleTap() {
		// A tap hides the controls while controlTop is shown and shows them otherwise.
		if (activity.controlTop.getVisibility() == View.VISIBLE) {
			activity.resendMessage(VideoReplayActivity.MSG_HIDE_CONTROLS);
		} else {
			activity.resendMessage(VideoReplayActivity.MSG_SHOW_CONTROLS);
		}
	}
}
