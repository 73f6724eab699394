/*
 * Receives the swipe start and end positions for the shared-device list and runs no code for
 * either of them.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.swipemenulistview.SwipeMenuListView;

class ShareSwipeListener implements SwipeMenuListView.OnSwipeListener {

	final ShareActivity activity;

	ShareSwipeListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
	}

	@Override
	public void onSwipeEnd(int position) {
	}
}
