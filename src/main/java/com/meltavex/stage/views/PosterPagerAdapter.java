/*
 * Makes a short list of views appear endless by reporting Integer.MAX_VALUE pages and mapping each
 * position back into the list with modulo. getCount also writes that count into the PosterView.
 * Items are expected to be Views, since each one is added to the container and serves as its own
 * page key.
 */
package com.meltavex.stage.views;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * viewpager控件的PagerAdapter
 * <p>
 */
class PosterPagerAdapter extends PagerAdapter {
	/**
	 * Poster视图
	 */
	final PosterView posterView;

	/**
	 * 页面列表
	 */
	List items;

	/**
	 * 构造
	 * 
	 * @param posterView
	 * @param items
	 */
	public PosterPagerAdapter(PosterView posterView, List items) {
		this.posterView = posterView;
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {

	}

	@Override
	public int getCount() {
		// 设置成整数的最大值
		posterView.pageCount = items == null ? 0 : (Integer.MAX_VALUE);
		return posterView.pageCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		try {
			// For example, 3 items and position 7 give item 1; any exception from adding is
			// dropped.
			container.addView((View) items.get(position % items.size()), 0);
		} catch (Exception e) {
		}
		return items.size() > 0 ? items.get(position % items.size()) : null;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
