/*
 * Tracks the selected page of a PosterView pager and, when indicators are shown and present,
 * highlights the matching dot. Only onPageSelected does anything; the scroll callbacks are
 * ignored.
 */
package com.meltavex.stage.views;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.meltavex.stage.R;

/**
 * 页面改变监听器
 * <p>
 */
class PosterPageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Poster视图
	 */
	final PosterView posterView;

	/**
	 * 构造
	 * 
	 * @param posterView
	 */
	PosterPageChangeListener(PosterView posterView) {
		this.posterView = posterView;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		posterView.currentPage = arg0;
		// 设置指示器是否可见
		if (posterView.showIndicators && posterView.indicators != null) {
			for (int i = 0; i < posterView.indicators.size(); i++) {
				ImageView imageView = (ImageView) posterView.indicators.get(i);
				// The position is taken modulo the dot count because the adapter reports a huge
				// page count, e.g. page 7 with 3 dots highlights dot 1.
				imageView.setBackgroundResource(arg0 % posterView.indicators.size() != i ? R.drawable.page_indicator : R.drawable.page_indicator_focused);
			}
		}
	}
}
