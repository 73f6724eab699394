// Stand-in for xUtils 2.x util.LogUtils (obfuscated as com.lidroid.xutils.util.d), written for this project.
package com.lidroid.xutils.util;

import android.util.Log;

public class d {

	/** LogUtils.d: a debug line. */
	public static void a(String content) {
		Log.d("xUtils", String.valueOf(content));
	}
}
