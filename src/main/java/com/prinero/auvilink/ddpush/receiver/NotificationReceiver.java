/*
 * Handles a broadcast carrying a deviceId extra. If the app process is running, it opens the
 * welcome and event list screens together. Otherwise it does a fresh launch of the package and
 * passes the deviceId along to the launch activity.
 */
package com.prinero.auvilink.ddpush.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.activity.WelcomeActivity;
import com.prinero.auvilink.utils.ProcessUtil;

/**
 * Opens the event list for the device given in the intent, starting the app
 * first if its process is not running.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        String deviceId = intent.getStringExtra("deviceId");
        boolean isAppAlive = ProcessUtil.isProcessAlive(context, "com.prinero.auvilink");
        if (isAppAlive) {
            Log.i("NotificationReceiver", "the app process is alive");

            Intent mainIntent = new Intent(context, WelcomeActivity.class); // 要启动的Activity
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent viewIntent = new Intent(context, EventListActivity.class);
            viewIntent.putExtra("deviceId", deviceId);

            // Both screens start as one stack with EventListActivity on top of WelcomeActivity.
            // Only the first intent needs FLAG_ACTIVITY_NEW_TASK, since a receiver context has no
            // task of its own.
            context.startActivities(new Intent[]{mainIntent, viewIntent});

        } else {
            Log.i("NotificationReceiver", "the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.prinero.auvilink");
            // NEW_TASK is needed to start an activity from a receiver, and RESET_TASK_IF_NEEDED
            // makes this act like opening the app from the launcher.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("deviceId", deviceId);
            context.startActivity(launchIntent);
        }

    }

}
