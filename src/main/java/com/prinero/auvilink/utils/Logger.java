/*
 * Writes info-level log lines under one fixed tag, printing a null message as "null".
 */
package com.prinero.auvilink.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "AuviLink";

    public static void info(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
