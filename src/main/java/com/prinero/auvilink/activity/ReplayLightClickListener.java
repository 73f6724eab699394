/*
 * Handles taps on the replay light list: the tapped row is marked selected in lightAdapter, then
 * an offset derived from the position is sent to CameraManager.setYOffset for mDeviceId.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prinero.auvilink.network.CameraManager;

class ReplayLightClickListener implements AdapterView.OnItemClickListener {

    final VideoReplayActivity activity;

    ReplayLightClickListener(VideoReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Selection is set before the offset call. Positions past 7 give negative values, for
        // example position 8 gives -14.
        activity.lightAdapter.setSelectedStart(position);
        // Same mapping as live play: 98 minus 14 per position, so position 3 gives 56.
        CameraManager.setYOffset(
                activity.mDeviceId, 98 + (14 * position) * -1);
    }
}
