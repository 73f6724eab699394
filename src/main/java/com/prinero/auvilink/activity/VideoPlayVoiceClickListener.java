/*
 * Handles taps on the live-play volume list by selecting the row in voiceAdapter and passing 14
 * minus the position to setVolume.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;

class VideoPlayVoiceClickListener implements AdapterView.OnItemClickListener {
    final VideoPlayActivity activity;

    VideoPlayVoiceClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions past 14 pass negative values, for example position 16 passes -2.
        activity.voiceAdapter.setSelectedStart(position);
        // Volume falls as position rises: position 0 gives 14, position 4 gives 10.
        activity.setVolume(14 - position);
    }
}
