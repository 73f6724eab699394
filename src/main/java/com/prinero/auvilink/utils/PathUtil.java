/*
 * Provides a path-segment string helper and an image-loader listener that fades in each image the
 * first time its URL is displayed.
 */
package com.prinero.auvilink.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PathUtil {
    // Returns the name of the folder that directly contains the last path segment, e.g. "a/b/c.jpg" -> "b"
    public static String getParentFolderName(String ownUrl) {
	String ret = ownUrl.substring(0, ownUrl.lastIndexOf('/'));
	ret = ret.substring(ret.lastIndexOf('/') + 1, ret.length());
	return ret;
    }

    public static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	/**
	 * The list is static, so the record of shown URLs is shared by every listener instance; the
	 * synchronized wrapper guards concurrent adds and lookups.
	 */
	static final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bmp) {

	    if (null != bmp) {

		ImageView imageView = (ImageView) view;
		// A URL already in the list is displayed without animation, for example when a recycled
		// view loads the same image again.
		boolean isFirstDisplay = !shownUrls.contains(url);
		if (isFirstDisplay) {

		    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
		    shownUrls.add(url);
		}
	    }
	}

    }
}
