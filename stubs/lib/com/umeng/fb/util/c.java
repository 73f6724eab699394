// Stand-in for the Umeng Feedback SDK's URL helper com.umeng.fb.util.c, as com.umeng.fb.image.ImageLoader uses it.
package com.umeng.fb.util;

import android.webkit.URLUtil;

public class c {

	/** Whether the url is an http(s) address that can be loaded. */
	public static boolean c(String url) {
		return URLUtil.isNetworkUrl(url);
	}
}
