/*
 * Dialog button listener with an empty onClick; the activity reference it holds is never read.
 */
package com.prinero.auvilink.activity;

import android.content.DialogInterface;

class DeviceListNoopClickListener implements DialogInterface.OnClickListener {
    final DeviceListActivity activity;

    DeviceListNoopClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
