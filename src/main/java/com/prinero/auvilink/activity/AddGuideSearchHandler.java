/*
 * Polls once a second, through message 1, for the device's access point on behalf of
 * AddGuideActivity1. It opens AddGuideWifiActivity as soon as scanAuviWifi returns any result.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddGuideSearchHandler extends Handler {
    final AddGuideActivity1 activity;

    AddGuideSearchHandler(AddGuideActivity1 addguideactivity1) {
        activity = addguideactivity1;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 1:
                activity.scanHandler.removeMessages(1);
                if (activity.scanAuviWifi().size() > 0) {
                    activity.dismissLoading();
                    Intent intent = new Intent(activity,
                            AddGuideWifiActivity.class);
                    activity.startActivity(intent);
                } else if (activity.scanRetryCount < 10) {
                    activity.scanRetryCount = activity.scanRetryCount + 1;
                    activity.scanHandler.sendEmptyMessageDelayed(1, 1000L);
                } else {
                    activity.scanHandler.removeMessages(1);
                    activity.scanRetryCount = 0;
                    activity.dismissLoading();
                    Toast.makeText(activity, "\u67e5\u627e\u5931\u8d25,\u8bf7\u68c0\u67e5\u662f\u5426\u590d\u4f4d\u6210\u529f",
                            1000).show();
                }
                break;
        }
    }
}
