/*
 * Pages through a fixed list of ready-made views, adding each view to the ViewPager when a page is
 * created and removing it when the page is dropped. The page key returned by instantiateItem is
 * the view itself, which is why isViewFromObject compares by identity.
 */
package com.prinero.auvilink.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {
	private List<View> views = null;// 用来装载视图的容器

	/**
	 * 构造器
	 */
	public PhotoViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 *来装载视图
	 */
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object obj) {
		((ViewPager) view).removeView(views.get(position));// 移除视图
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps no pager state across saves.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
