/*
 * Leaves the guide when the user swipes past its last page, and attaches a tap handler to page 1.
 * The scroll states set guideShown: SETTLING makes it true and DRAGGING makes it false.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		switch (arg0) {
		case ViewPager.SCROLL_STATE_SETTLING:
			activity.guideShown = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			activity.guideShown = false;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			// The guide exits only when the pager goes idle on the last page after a drag with no
			// settling in between, such as pulling on past the end; reaching the last page by a
			// swipe passes through SETTLING and does not exit.
			if (activity.pager.getCurrentItem() == activity.adapter.getCount() - 1 && !activity.guideShown) {
				if (activity.settings.isFirstLogin()) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.settings.setFirstLogin(false);
					Bundle bundle = activity.getIntent().getExtras();
					if (bundle != null) {
						intent.putExtras(bundle);
					}
					activity.startActivity(intent);
					activity.finish();
				} else {
					activity.finish();
				}
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// A new GuideClickListener replaces the old one each time page 1 is selected.
		if (arg0 == 1) {
			activity.pages.get(arg0).setOnClickListener(
					new GuideClickListener(this));
		}
	}

}
