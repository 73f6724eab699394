/*
 * Dialog button listener that returns from the bell-call play screen by calling goBack on the held
 * activity, whichever button was pressed.
 */
package com.prinero.auvilink.activity;

import android.content.DialogInterface;

class BellCallExitListener implements DialogInterface.OnClickListener {
    final BellCallPlayActivity activity;

    BellCallExitListener(BellCallPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.goBack();
    }
}
