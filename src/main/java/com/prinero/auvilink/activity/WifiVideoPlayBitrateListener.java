/*
 * Updates the bitrate label when a radio button in the bitrate group is checked, then asks the
 * activity to hide the bitrate panel.
 */
package com.prinero.auvilink.activity;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.prinero.auvilink.jad.R;

class WifiVideoPlayBitrateListener implements OnCheckedChangeListener {
	final WifiVideoPlayActivity activity;

	WifiVideoPlayBitrateListener(WifiVideoPlayActivity wifivideoplayactivity) {
		activity = wifivideoplayactivity;
	}

	public void onCheckedChanged(RadioGroup radiogroup, int i) {
		// Normal maps to btn_video_bpi2, high to btn_video_bpi1 and low to btn_video_bpi3. An
		// unknown id keeps the current label, but the panel is still hidden.
		switch (i) {
			case R.id.bitrate_normal :
				activity.bitrateText.setText(activity.getResources()
						.getString(R.string.btn_video_bpi2));
				break;
			case R.id.bitrate_high :
				activity.bitrateText.setText(activity.getResources()
						.getString(R.string.btn_video_bpi1));
				break;
			case R.id.bitrate_low :
				activity.bitrateText.setText(activity.getResources()
						.getString(R.string.btn_video_bpi3));
				break;
			default :
				break;
		}
		activity.sendUiMessage(WifiVideoPlayActivity.MSG_HIDE_BITRATE);
	}
}
