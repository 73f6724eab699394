package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts for the video screen. It reads each intent's action and checks it against
 * com.auvilink.updateState. The matching branch holds no statements.
 */
class VideoPlayReceiver extends BroadcastReceiver {

    final VideoPlayActivity activity;

    VideoPlayReceiver(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action must be non-null, because equals is called on it.
        if (action.equals("com.auvilink.updateState")) {

        }
    }
}
