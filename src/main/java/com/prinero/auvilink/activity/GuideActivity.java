/*
 * Shows a swipeable introduction of two full-screen, centre-cropped images in a ViewPager.
 * initData builds the image views once, initListeners finds the pager, and afterInit attaches an
 * adapter and a page-change listener. The adapter adds and removes those same prebuilt views as
 * pages come and go, so the page count and order follow the pages list.
 */
package com.prinero.auvilink.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.config.AppPreferences;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

	ViewPager pager;
	GuidePagerAdapter adapter;
	AppPreferences settings;
	boolean guideShown;
	ArrayList<View> pages;

	@Override
	public void setLayout() {
		setContentView(R.layout.guide_view);
	}

	@Override
	public void initData() {
		settings = AppPreferences.getInstance(this);
		pages = new ArrayList<View>();
		// Each pass makes one page: index 0 gets the first guide image and index 1 the second, so
		// the list ends with two views.
		for (int i = 0; i < 2; ++i) {
			ImageView view = new ImageView(this);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);

			switch (i) {
			case 0:
				view.setImageResource(R.drawable.guide_page_one);
				break;
			case 1:
				view.setImageResource(R.drawable.guide_page_two);
				break;
			default:
				break;
			}
			pages.add(view);
		}
	}

	@Override
	public void initListeners() {
		pager = (ViewPager) findViewById(R.id.guide_pager);
	}

	@Override
	public void afterInit() {
		adapter = new GuidePagerAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * Pages are matched by identity: instantiateItem returns the view itself as the page key, so
	 * isViewFromObject can compare with ==.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		private GuidePagerAdapter() {
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(View container, int position, Object arg2) {
			((ViewPager) container).removeView(pages.get(position));
		}

		/**
		 * Adds the prebuilt view at this position to the pager instead of inflating a new one, and
		 * destroyItem removes that same instance.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);

		}
	}

	/**
	 * Set as a field initializer, so it already exists when afterInit registers it on the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

}
