/*
 * Drives a repeating P2P client scan for AddGuideActivity2. Code 1 calls P2PClientScan and
 * reschedules itself one second later, and code 2 closes the screen.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import p2ptran.sdk.p2ptransdk;

class AddGuideScanHandler extends Handler {
    final AddGuideActivity2 activity;

    AddGuideScanHandler(AddGuideActivity2 addguideactivity2) {
        activity = addguideactivity2;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 1:
                activity.scanHandler.removeMessages(1);
                // Counting starts from whatever scanCount holds. From 0, scans run on counts 1 to
                // 19, and the tick that reaches 20 ends the chain without scanning. Nothing here
                // resets the count.
                activity.scanCount = activity.scanCount + 1;
                if (activity.scanCount < 20) {
                    Log.d("xm", "p2ptransdk.P2PClientScan();");
                    p2ptransdk.P2PClientScan();
                    activity.scanHandler.sendEmptyMessageDelayed(1, 1000L);
                }
                break;

            case 2:
                activity.finish();
                break;
        }
    }
}
