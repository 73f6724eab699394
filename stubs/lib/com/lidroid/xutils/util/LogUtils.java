// Stand-in for xUtils 2.x com.lidroid.xutils.util.LogUtils.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	/** A debug line. */
	public static void d(String content) {
		Log.d("xUtils", String.valueOf(content));
	}
}
