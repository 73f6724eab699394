/*
 * Handles taps on the replay volume list: the tapped row is marked selected in voiceAdapter, then
 * the activity's setVolume receives a value that falls as the position rises.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ReplayVoiceClickListener implements OnItemClickListener {
    final VideoReplayActivity activity;

    ReplayVoiceClickListener(VideoReplayActivity videoreplayactivity) {
        activity = videoreplayactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i,
                            long l) {
        // Positions past 14 pass negative values, for example position 15 passes -1.
        activity.voiceAdapter.setSelectedStart(i);
        // List position i maps to 14 - i, so position 0 passes 14 and position 14 passes 0.
        activity.setVolume(14 - i);
    }
}
