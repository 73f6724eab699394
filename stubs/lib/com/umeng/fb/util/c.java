// Stand-in for a Umeng Feedback SDK helper (obfuscated as com.umeng.fb.util.c), written for this project so the
// first-commit image loader com.umeng.fb.image.a_2 compiles.
package com.umeng.fb.util;

import android.webkit.URLUtil;

public class c {

	/** Whether the url is an http(s) address that can be loaded. */
	public static boolean c(String url) {
		return URLUtil.isNetworkUrl(url);
	}
}
