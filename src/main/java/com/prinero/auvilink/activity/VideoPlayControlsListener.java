package com.prinero.auvilink.activity;

import com.prinero.auvilink.network.OpenGLDrawer;

// 视频手动控制面板
class VideoPlayControlsListener implements OpenGLDrawer.SingleTouchListener {
    final VideoPlayActivity activity;

    VideoPlayControlsListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTap() {
        // 0 is View.VISIBLE. A tap sends 2 to hide visible controls, or 1 to show hidden ones.
        if (activity.liveControlLayout.getVisibility() == 0) {
            activity.sendDelayedMessage(2);
        } else {
            activity.sendDelayedMessage(1);
        }
    }
}
