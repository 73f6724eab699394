package com.prinero.auvilink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.DateUtils;
import com.prinero.auvilink.utils.ToastUtil;

import p2ptran.sdk.p2ptransdk;

/**
 * Dispatches message codes from VideoReplayActivity on the looper it was created on, turning them
 * into UI changes and follow-up requests. A successful search positions the timeline scroll and
 * seeks. A missing SD card queues a new search through MSG_CHECK_RESEARCH, while a no-data result
 * cancels any pending one. The seek-time, viewer-count and unshare messages carry a Bundle in obj.
 * All state it touches belongs to the activity and is shared with ReplayDateSetListener,
 * ReplayScrollRunnable and ReplayStateReceiver.
 */
class ReplayHandler extends Handler {
    final VideoReplayActivity activity;

    ReplayHandler(VideoReplayActivity videoreplayactivity) {
        activity = videoreplayactivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case VideoReplayActivity.MSG_SHOW_CONTROLS:
                activity.setControlsVisible(true);
                break;
            case VideoReplayActivity.MSG_HIDE_CONTROLS:
                activity.setControlsVisible(false);
                break;
            case VideoReplayActivity.MSG_SCROLL_TIMEOUT:
                // Repeated 3s collapse into one. The seek runs only while seekPending is set, and
                // clearing the flag makes a later 3 a no-op.
                activity.handler.removeMessages(VideoReplayActivity.MSG_SCROLL_TIMEOUT);
                if (activity.seekPending) {
                    activity.bufferingProgress.setVisibility(View.VISIBLE);
                    activity.seekToCurrentTime();
                    activity.seekPending = false;
                }
                break;
            case 4:
                // Only drops pending copies of code 4 and does nothing else.
                activity.handler.removeMessages(4);
                break;
            case VideoReplayActivity.MSG_PLAYING:
                activity.bufferingProgress.setVisibility(View.GONE);
                break;
            case VideoReplayActivity.MSG_NONE_REPLAY:
                ToastUtil.show(activity, activity.getResources().getString(
                        R.string.none_replay_data));
                // Removing the pending re-search stops further search attempts for this result.
                activity.handler.removeMessages(VideoReplayActivity.MSG_CHECK_RESEARCH);
                break;
            case VideoReplayActivity.MSG_SEARCH_SUCCESS:
                activity.handler.removeMessages(VideoReplayActivity.MSG_CHECK_RESEARCH);
                // An empty start time, as left by a date pick, reuses the scrollX the activity
                // already holds. A non-empty one derives scrollX from the text.
                if (TextUtils.isEmpty(activity.startTimeText)) {
                    activity.initPlayProgress(false);
                    Log.d("replay", "MSG_SEARCH_REPLAY initPlaySeekBar");
                    activity.seekScroll.scrollTo(activity.scrollX, 0);
                    activity.seekToCurrentTime();
                    activity.updateDateTimeText(activity.scrollX);
                    Log.d("replay", (new StringBuilder(
                            "replay  MSG_GET_REPLAY_DATA_SUCCESS\u83b7\u53d6\u5386\u53f2\u89c6\u9891\u6587\u4ef6\u6210\u529f1scrollX:"))
                            .append(activity.scrollX).toString());
                } else {
                    activity.initPlayProgress(true);
                    // Parts 0 to 5 of startTimeText fill year, month, day, hour, minute and second
                    // in that order.
                    activity.year = DateUtils.getDateTimePart(
                            activity.startTimeText, 0);
                    activity.month = DateUtils.getDateTimePart(
                            activity.startTimeText, 1);
                    activity.day = DateUtils.getDateTimePart(
                            activity.startTimeText, 2);
                    int hour = DateUtils.getDateTimePart(activity.startTimeText,
                            3);
                    int minute = DateUtils.getDateTimePart(activity.startTimeText,
                            4);
                    int second = DateUtils.getDateTimePart(activity.startTimeText,
                            5);
                    // one scroll unit per 10 seconds of the day
                    activity.scrollX = (hour * 3600 + minute * 60 + second) / 10;
                    // Worked example: for 08:30:15 the sum is 30615 seconds and scrollX becomes
                    // 3061, because integer division drops the last 5 seconds. The scroll is
                    // positioned before seekToCurrentTime and updateDateTimeText run.
                    activity.seekScroll.scrollTo(activity.scrollX, 0);
                    Log.d("xm", (new StringBuilder(String
                            .valueOf(activity.year))).append(":")
                            .append(activity.month).append(":")
                            .append(activity.day).append(":").append(hour)
                            .append(":").append(minute).append(":").append(second)
                            .toString());
                    activity.seekToCurrentTime();
                    activity.updateDateTimeText(activity.scrollX);
                    Log.d("replay", (new StringBuilder(
                            "replay  MSG_GET_REPLAY_DATA_SUCCESS\u83b7\u53d6\u5386\u53f2\u89c6\u9891\u6587\u4ef6\u6210\u529f2scrollX:"))
                            .append(activity.scrollX).toString());
                }
                break;
            case VideoReplayActivity.MSG_NONE_SDCARD:
                Toast.makeText(activity,
                        activity.getResources()
                                .getString(R.string.none_sd_card), 2000).show();
                // The re-search is queued at once rather than run inline. It then goes through the
                // MSG_CHECK_RESEARCH case below.
                activity.handler.sendEmptyMessage(VideoReplayActivity.MSG_CHECK_RESEARCH);
                break;
            case VideoReplayActivity.MSG_REPLAY_SEEK: {
                activity.handler.removeMessages(VideoReplayActivity.MSG_REPLAY_SEEK);
                // obj must be a Bundle. A missing highTime or lowTime reads as 0. HL2Time fills
                // the seven-element array that updateTimeDisplay receives.
                Bundle bundle = (Bundle) message.obj;
                int highTime = bundle.getInt("highTime");
                int lowTime = bundle.getInt("lowTime");
                int dateArray[] = new int[7];
                p2ptransdk.HL2Time(highTime, lowTime, dateArray);
                activity.updateTimeDisplay(dateArray);
                break;
            }
            case VideoReplayActivity.MSG_SHORT_SUCCESS:
                ToastUtil.show(activity, activity.getResources().getString(
                        R.string.screen_shot_saved));
                break;
            case VideoReplayActivity.MSG_CHECK_RESEARCH:
                activity.handler.removeMessages(VideoReplayActivity.MSG_CHECK_RESEARCH);
                activity.requestReplaySearch();
                Log.d("replay", "strTime:" + activity.startTimeText
                        + " 33333");
                break;
            case VideoReplayActivity.MSG_ONLINE_NUMS: {
                Bundle numsBundle = (Bundle) message.obj;
                numsBundle.getString("deviceId");
                int onlineNums = numsBundle.getInt("onlineNums");
                int maxNums = numsBundle.getInt("maxNums");
                // With onlineNums 3 and maxNums 8 the label reads the viewer string followed by
                // 3/8.
                activity.onlineNumsText.setText((new StringBuilder(
                        String.valueOf(activity.getResources().getString(
                                R.string.viewer)))).append(onlineNums).append("/")
                        .append(maxNums).toString());
                break;
            }
            case VideoReplayActivity.MSG_PLAY_UNSHARE:
                // Finishes the screen only when the unshared deviceId matches the device being
                // replayed.
                if (((Bundle) message.obj).get("deviceId").equals(activity.mDeviceId)) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
