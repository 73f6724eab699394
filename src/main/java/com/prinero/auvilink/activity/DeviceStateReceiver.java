/*
 * Receives device-state broadcasts for the device list. A "com.auvilink.updateState" intent is
 * passed to handleDeviceState and sets pendingRefresh to whether clientState was 1. A
 * "com.auvilink.loginout" intent finishes the activity. Missing int extras read as 0.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceStateReceiver extends
        BroadcastReceiver {
    final DeviceListActivity activity;

    DeviceStateReceiver(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.auvilink.updateState")) {
            String clientStrId = intent.getStringExtra("clientStrId");
            int clientState = intent.getIntExtra("clientState", 0);
            int clientType = intent.getIntExtra("clientType", 0);
            activity.handleDeviceState(clientStrId,
                    clientState, clientType);
            // pendingRefresh follows only the latest intent, so a later state other than 1 clears
            // it again.
            if (intent.getIntExtra("clientState", 0) == 1) {
                activity.pendingRefresh = true;
            } else {
                activity.pendingRefresh = false;
            }
        }
        if (intent.getAction().equals("com.auvilink.loginout")) {
            activity.finish();
        }
    }
}
