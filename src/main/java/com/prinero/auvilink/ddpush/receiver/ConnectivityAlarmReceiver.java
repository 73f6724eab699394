/*
 * Starts OnlineService with CMD set to RESET only when HashUtils.isNetworkAvailable returns true.
 * When it returns false the broadcast is ignored, so no reset happens.
 */
package com.prinero.auvilink.ddpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinero.auvilink.common.HashUtils;
import com.prinero.auvilink.ddpush.service.OnlineService;

public class ConnectivityAlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HashUtils.isNetworkAvailable(context)) {
            Intent serviceIntent = new Intent(context, OnlineService.class);
            serviceIntent.putExtra("CMD", "RESET");
            context.startService(serviceIntent);
        }
    }
}
