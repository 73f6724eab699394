/*
 * Tells whether a process with the given name appears among running app processes. The result is
 * false when the activity service or its process list is unavailable.
 */
package com.prinero.auvilink.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    /**
     * True when a running app process has the given name, e.g. "com.prinero.auvilink".
     */
    public static boolean isProcessAlive(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // An exact, case-sensitive match against each process name; a prefix does not match.
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
