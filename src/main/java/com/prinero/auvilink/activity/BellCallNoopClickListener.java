/*
 * Dialog button listener with an empty onClick; the activity reference it holds is never read.
 */
package com.prinero.auvilink.activity;

import android.content.DialogInterface;

class BellCallNoopClickListener implements DialogInterface.OnClickListener {
    final BellCallPlayActivity activity;

    BellCallNoopClickListener(BellCallPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
