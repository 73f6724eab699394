package com.prinero.auvilink.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that leaves touches to the page's zoomed image while touchIntercept is true, so the
 * image can be dragged and zoomed. False restores normal paging.
 */
public class PhotoViewPager extends ViewPager {

	private boolean touchIntercept = false;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchIntercept(boolean touchIntercept) {
		this.touchIntercept = touchIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchIntercept) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchIntercept) {
			return false;
		}
		return super.onTouchEvent(event);
	}

}
