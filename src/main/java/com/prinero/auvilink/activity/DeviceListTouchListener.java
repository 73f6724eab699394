package com.prinero.auvilink.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch clears the first-device flag and hides the guide. It returns false, so the touch still
 * reaches the view's own handling.
 */
class DeviceListTouchListener implements View.OnTouchListener {
    final DeviceListActivity activity;

    DeviceListTouchListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.userSession.setFirstDevice(false);
        activity.guideView.setVisibility(View.GONE);
        return false;
    }
}
