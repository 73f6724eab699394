package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class WifiPlayItemClickListener implements OnItemClickListener {
	final WifiVideoPlayActivity activity;

	WifiPlayItemClickListener(WifiVideoPlayActivity wifivideoplayactivity) {
		activity = wifivideoplayactivity;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		activity.lightAdapter.setSelectedStart(i);
		// The same delay is passed whatever position was clicked. Only the adapter selection
		// depends on i.
		activity.scheduleControlHide(WifiVideoPlayActivity.CONTROL_HIDE_DELAY_MS);
	}
}
