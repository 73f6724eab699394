/*
 * Restarts the replay search when a state broadcast reports that this screen's device reached
 * client state 1. Only a device whose mDeviceType is "1" is handled, and any other ignores every
 * broadcast.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ReplayStateReceiver extends BroadcastReceiver {
    final VideoReplayActivity activity;

    ReplayStateReceiver(VideoReplayActivity videoreplayactivity) {
        activity = videoreplayactivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (activity.mDeviceType != null && activity.mDeviceType.equals("1")) {
            Log.d("replay", (new StringBuilder("vidoeStateReceive ")).append(intent.getIntExtra("clientState", 0))
                    .append("-----").append(intent.getStringExtra("clientStrId")).toString());
            if (intent.getAction().equals("com.auvilink.updateState")) {
                // The state is checked first, so clientStrId is compared only when the state is 1.
                // A missing state extra defaults to 0 and is ignored.
                if (intent.getIntExtra("clientState", 0) == 1 &&
                        intent.getStringExtra("clientStrId").equals(activity.mDeviceId)) {
                    Log.d("replay", "vidoeStateReceive");
                    activity.requestReplaySearch();
                }
            }
        }
    }
}
