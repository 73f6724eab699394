/*
 * Turns messages posted to the bell-call play screen into updates of its fields and views. These
 * cover a play timer that reposts itself every second, flow-rate and total-traffic labels, hiding
 * the buffering view, a screenshot toast, and leaving when the device on screen is unshared. It
 * writes straight into the activity's fields and views, so its looper must be the main one. Every
 * message is dropped once the activity is finishing.
 */
package com.prinero.auvilink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.utils.TimeFormatUtils;
import com.prinero.auvilink.utils.ToastUtil;

class BellCallHandler extends Handler {
    final BellCallPlayActivity activity;

    BellCallHandler(BellCallPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A queued timer tick is dropped here and not reposted, which ends the timer chain once
        // finish() has begun.
        if (activity.isFinishing())
            return;
        switch (msg.what) {
            case BellCallPlayActivity.MSG_TIMER:
                // Clearing pending ticks first keeps a single timer chain. Without it, a second
                // MSG_TIMER posted from elsewhere would make elapsedSeconds advance twice per
                // second. Each tick adds one second, then reposts itself 1000 ms later.
                activity.uiHandler.removeMessages(BellCallPlayActivity.MSG_TIMER);
                activity.elapsedSeconds++;
                String strPlayTime = TimeFormatUtils.formatSecondsAsHms(activity.elapsedSeconds);
                activity.tvPlayTime.setText(strPlayTime);
                activity.uiHandler.sendEmptyMessageDelayed(BellCallPlayActivity.MSG_TIMER, 1000);

                break;
            case 8:
                // Stops the video first, then releases the shared DrawerManager drawers.
                activity.uiHandler.removeMessages(8);
                activity.stopVideo();
                DrawerManager.getInstance().release();
                break;
            case BellCallPlayActivity.MSG_FLOW_RATE:
                Bundle bundle = (Bundle) msg.obj;
                // flowRate reads as 0 when the bundle lacks it, so such a report shows 0KB/s and
                // leaves the total unchanged.
                int iBPS = bundle.getInt("flowRate", 0);
                activity.tvFlowRate.setText(iBPS + "KB/s");
                // totalFlowKb accumulates KB across reports. Below 1024 it shows as KB. Otherwise
                // it shows as whole MB plus one digit, the tenths of a MB in the remainder:
                // 1536 gives 1 and 512*10/1024 = 5, so "1.5MB".
                activity.totalFlowKb += iBPS;

                if (activity.totalFlowKb < 1024) {
                    activity.tvTotalFlow.setText(activity.totalFlowKb + "KB");
                } else {
                    activity.tvTotalFlow.setText((activity.totalFlowKb / 1024)
                            + "." + (activity.totalFlowKb % 1024) * 10 / 1024 + "MB");
                }

                break;
            case BellCallPlayActivity.MSG_PLAYING:
                activity.relaBuffering.setVisibility(View.GONE);
                break;
            case BellCallPlayActivity.MSG_SHORT_SUCCESS:
                ToastUtil.show(activity, activity
                        .getResources().getString(
                                R.string.screen_shot_saved));
                break;
            case BellCallPlayActivity.MSG_UNSHARE:
                Bundle bun = (Bundle) msg.obj;
                Object deviceId = bun.get("deviceId");
                // Only an unshare for the device on screen closes it; unshares for other devices
                // are ignored.
                if (deviceId.equals(activity.deviceId)) {
                    activity.goBack();
                }
                break;
        }
    }
}
