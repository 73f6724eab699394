/*
 * Applies a chosen video quality. The checked radio button sets the quality label and sends a
 * level to the stream through setBitrate. The picker is then hidden.
 */
package com.prinero.auvilink.activity;

import android.widget.RadioGroup;

import com.prinero.auvilink.jad.R;

//清晰度设置监听器
class VideoPlayBitrateListener implements RadioGroup.OnCheckedChangeListener {
	final VideoPlayActivity activity;

	VideoPlayBitrateListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.bitrate_low:
			activity.bitrateView.setText(activity.getResources().getString(R.string.fluency));
			// Levels as sent: low is 2, normal is 0 and high is 1, so the numeric order does not
			// follow the quality order.
			activity.setBitrate((short) 2); // 流畅
			break;
		case R.id.bitrate_normal:
			activity.bitrateView.setText(activity.getResources().getString(R.string.standard_definition));
			activity.setBitrate((short) 0); // 标清
			break;
		case R.id.bitrate_high:
			activity.bitrateView.setText(activity.getResources().getString(R.string.high_definition));
			activity.setBitrate((short) 1); // 高清
			break;
		}
		// This runs for any checked id, including ids not matched above, so the picker is hidden
		// after every change.
		activity.resendMessage(VideoPlayActivity.MSG_HIDE_BITRATE);
	}
}
