/*
 * Turns a single tap on the video surface into a show or hide request for the playback controls.
 * The request goes through resendMessage, which the activity's handler then carries out.
 */
package com.prinero.auvilink.activity;

import android.view.View;

import com.prinero.auvilink.network.OpenGLDrawer;

// 视频手动控制面板
class VideoPlayControlsListener implements OpenGLDrawer.SingleTouchListener {
    final VideoPlayActivity activity;

    VideoPlayControlsListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        // A tap hides visible controls, or shows hidden ones.
        if (activity.liveControlLayout.getVisibility() == View.VISIBLE) {
            activity.resendMessage(VideoPlayActivity.MSG_HIDE_CONTROLS);
        } else {
            activity.resendMessage(VideoPlayActivity.MSG_SHOW_CONTROLS);
        }
    }
}
