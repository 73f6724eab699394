package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class WifiPlayListClickListener implements OnItemClickListener {
	final WifiVideoPlayActivity activity;

	WifiPlayListClickListener(WifiVideoPlayActivity wifivideoplayactivity) {
		activity = wifivideoplayactivity;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		activity.voiceAdapter.setSelectedStart(i);
		// The same delay is passed for every clicked row. Only the selected position changes with
		// i.
		activity.scheduleControlHide(WifiVideoPlayActivity.CONTROL_HIDE_DELAY_MS);
	}
}
