/*
 * Waits for the ViewPager to be laid out, records its width and height on the activity, and then
 * builds the pages.
 */
package com.prinero.auvilink.activity;

import android.view.ViewTreeObserver;

// 监听布局事件后，才可以获取ViewPager宽度和高度
class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final PhotoViewActivity activity;

	PhotoLayoutListener(PhotoViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so this runs once and not on every later layout pass.
		activity.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.viewWidth = activity.viewPager.getWidth();
		activity.viewHeight = activity.viewPager.getHeight();
		activity.buildPages();
	}
	
}
