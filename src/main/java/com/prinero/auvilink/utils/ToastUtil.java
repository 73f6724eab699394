package com.prinero.auvilink.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for screens, handlers and callbacks; call it on the UI thread.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
