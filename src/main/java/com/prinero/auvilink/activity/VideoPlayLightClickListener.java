/*
 * Handles taps on the live-play light list the same way as the replay screen, but the offset goes
 * to sessionHandle rather than to a device id.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prinero.auvilink.network.CameraManager;

class VideoPlayLightClickListener implements AdapterView.OnItemClickListener {

    final VideoPlayActivity activity;

    VideoPlayLightClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Selection is set before the offset call; position 7 gives 0 and position 8 gives -14.
        activity.lightAdapter.setSelectedStart(position);
        // Mode is 98 minus 14 per position: position 0 gives 98, 1 gives 84, 2 gives 70.
        CameraManager.setYOffset(
                activity.sessionHandle, 98 + (14 * position) * -1);
    }
}
