/*
 * Pages a fixed list of banner views through a ViewPager. Each position's view is itself the page
 * object: it is added to the pager when instantiated and removed when destroyed. No pager state is
 * saved.
 */
package com.meltavex.stage.commodity.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 
 * 描述: 轮播条banner适配器.
 */
public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * Holds View objects, cast on each use; its size is the page count.
	 */
	private ArrayList views;


	public BannerPagerAdapter(ArrayList views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		( (ViewPager) container).removeView( (View) views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		 ((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity test matches because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
