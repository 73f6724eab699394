/*
 * Starts OnlineService with CMD set to TICK each time the broadcast arrives and
 * HashUtils.isNetworkAvailable returns true. Without network the tick is dropped.
 */
package com.prinero.auvilink.ddpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.prinero.auvilink.common.HashUtils;
import com.prinero.auvilink.ddpush.service.OnlineService;

/**
 * Sends a TICK command to the online service when the network is available.
 */
public class TickAlarmReceiver extends BroadcastReceiver {
	PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (HashUtils.isNetworkAvailable(context)) {
            Intent serviceIntent = new Intent(context, OnlineService.class);
            // TICK sets this start apart from the RESET and bare starts that the other receivers
            // send.
            serviceIntent.putExtra("CMD", "TICK");
            context.startService(serviceIntent);
        }
	}
}
