package com.prinero.auvilink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.utils.ToastUtil;

/**
 * Applies video-screen updates on the handler's thread, keyed by the VideoPlayActivity MSG_
 * constants. It shows and hides the controls, the centre play layout and the bitrate picker, and
 * it updates flow rate, viewer count, buffering, screenshot and device-removal state. The show
 * cases for the centre layout and the picker reveal the controls first, so neither appears without
 * them. Messages that carry data hold a Bundle in obj.
 */
class VideoPlayHandler extends Handler {
	final VideoPlayActivity activity;

	VideoPlayHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case VideoPlayActivity.MSG_SHOW_CONTROLS:
			activity.setControlsVisible(true);
			break;
		case VideoPlayActivity.MSG_HIDE_CONTROLS:
			activity.setControlsVisible(false);
			break;
		case VideoPlayActivity.MSG_SHOW_PLAY_CENTER:
			activity.setControlsVisible(true);
			activity.setViewVisible(activity.playCenterLayout, true);
			break;
		case VideoPlayActivity.MSG_HIDE_PLAY_CENTER:
			activity.setViewVisible(activity.playCenterLayout, false);
			break;
		case VideoPlayActivity.MSG_SHOW_BITRATE:
			activity.setControlsVisible(true);
			activity.setViewVisible(activity.bitrateGroup, true);
			break;
		case VideoPlayActivity.MSG_HIDE_BITRATE:
			activity.setViewVisible(activity.bitrateGroup, false);
			break;
		case VideoPlayActivity.MSG_BITRATE_TIMEOUT:
			// Queued copies are dropped first, so a burst of timeouts produces one UI refresh.
			activity.handler.removeMessages(VideoPlayActivity.MSG_BITRATE_TIMEOUT);
			activity.updateBitrateUi();
			break;
		case VideoPlayActivity.MSG_LEAVE_STOP:
			// Pending stops are cleared before the stream is closed and the shared DrawerManager
			// is released, so queued duplicates do not repeat the teardown.
			activity.handler.removeMessages(VideoPlayActivity.MSG_LEAVE_STOP);
			activity.closeStream();
			DrawerManager.getInstance().release();
			break;
		case VideoPlayActivity.MSG_FLOW_RATE:
			Bundle data = (Bundle) msg.obj;
			// flowRate is the KB/s figure for this message and is also added to the running
			// totalFlowKb. A missing key counts as 0.
			int flowRate = data.getInt("flowRate", 0);
			activity.flowRateView.setText(flowRate + "KB/s");
			activity.totalFlowKb += flowRate;
			if (activity.totalFlowKb < 1024) {
				// Below 1024 the total is shown in whole KB, so 800 shows as 800KB.
				activity.totalFlowView.setText(activity.totalFlowKb + "KB");
			} else {
				// One digit, the tenths of a MB in the remainder; for example 1536 KB gives 1 and
				// 512*10/1024 = 5, shown as "1.5MB".
				activity.totalFlowView.setText((activity.totalFlowKb / 1024) + "."
						+ (activity.totalFlowKb % 1024 * 10 / 1024) + "MB");
			}
			break;
		case VideoPlayActivity.MSG_PLAYING:
			activity.bufferingLayout.setVisibility(View.GONE);
			break;
		case VideoPlayActivity.MSG_SHORT_SUCCESS:
			ToastUtil.show(activity, activity.getResources().getString(R.string.screen_shot_saved));
			break;
		case VideoPlayActivity.MSG_ONLINE_NUMS:
			activity.handler.removeMessages(VideoPlayActivity.MSG_ONLINE_NUMS);
			// The Bundle carries onlineNums and maxNums. With 3 and 4 the label reads the viewer
			// text followed by 3/4.
			Bundle onlineNums = (Bundle) msg.obj;
			String onlineDeviceId = onlineNums.getString("deviceId");
			int onlineUsers = onlineNums.getInt("onlineNums");
			int limitedUsers = onlineNums.getInt("maxNums");
			activity.onlineNumsView.setText(activity.getResources().getString(R.string.viewer)
					+ String.valueOf(onlineUsers) + "/" + limitedUsers);
			break;
		case VideoPlayActivity.MSG_DEVICE_REMOVED:
			activity.handler.removeMessages(VideoPlayActivity.MSG_DEVICE_REMOVED);
			Bundle target = (Bundle) msg.obj;
			// The screen closes only when the removed device matches deviceUid. The Bundle must
			// contain deviceId, since equals is called on it.
			if (target.get("deviceId").equals(activity.deviceUid)) {
				activity.finish();
			}
			break;
		default:
			break;
		}
	}
}
