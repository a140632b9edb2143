/*
 * Rotating banner: a ViewPager fills the frame, with a row of dots at the bottom centre.
 * setPosters wires click listeners, builds one dot per poster, sets a PosterPagerAdapter and jumps
 * to a middle page. It then schedules message 0 on PosterUpdateHandler after UPDATE_DELAY. refresh
 * advances one page and schedules the next message.
 */
package com.meltavex.stage.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.stage.R;

/**
 * 自动轮播的海报：ViewPager 无限翻页，底部圆点指示当前张，点击某张回调 PositionListener
 */
public class PosterView extends FrameLayout {

	/** 自动翻页间隔 */
	static final long UPDATE_DELAY = 5000;

	ViewPager pager;
	LinearLayout indicatorLayout;
	/** 指示器圆点 */
	List indicators = new ArrayList();
	boolean showIndicators = true;
	/** 当前页（ViewPager 原始位置） */
	int currentPage;
	/** 页数（由 PosterPagerAdapter 写入） */
	int pageCount;
	PositionListener listener;
	Handler updateHandler = new PosterUpdateHandler(this);

	public PosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		indicatorLayout.setPadding(padding, padding, padding, padding);
		addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.setOnPageChangeListener(new PosterPageChangeListener(this));
	}

	/**
	 * 设置海报视图和点击回调，多于一张时显示圆点并自动翻页
	 */
	public void setPosters(List<View> posters, PositionListener listener) {
		this.listener = listener;
		// Clears any pending page turn so repeated calls do not stack timers.
		updateHandler.removeMessages(0);
		indicators.clear();
		indicatorLayout.removeAllViews();
		for (int i = 0; i < posters.size(); i++) {
			posters.get(i).setOnClickListener(new PosterClickListener(this, i));
		}
		// A single poster gets no dots and no automatic turning.
		showIndicators = posters.size() > 1;
		if (showIndicators) {
			int margin = (int) (3 * getResources().getDisplayMetrics().density);
			for (int i = 0; i < posters.size(); i++) {
				ImageView dot = new ImageView(getContext());
				// The first dot starts focused to match the start page, which always shows poster
				// 0.
				dot.setBackgroundResource(i == 0 ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(margin * 2, margin * 2);
				lp.leftMargin = margin;
				lp.rightMargin = margin;
				indicatorLayout.addView(dot, lp);
				indicators.add(dot);
			}
		}
		pager.setAdapter(new PosterPagerAdapter(this, posters));
		// 从中间开始，两边都能翻；取张数的整数倍，第一张对第一个圆点
		if (posters.size() > 0) {
			// Rounds the middle of pageCount, as it stands after setAdapter, down to a multiple of
			// the poster count. For example, pageCount 1000 with 3 posters gives 500 - 2 = 498.
			int start = pageCount / 2 - (pageCount / 2) % posters.size();
			pager.setCurrentItem(start, false);
			currentPage = start;
		}
		if (showIndicators) {
			updateHandler.sendEmptyMessageDelayed(0, UPDATE_DELAY);
		}
	}

	/**
	 * 翻到下一页，并安排下一次翻页
	 */
	void refresh() {
		// Stops at the last page instead of wrapping, but still schedules the next turn.
		if (pageCount > 0 && currentPage + 1 < pageCount) {
			pager.setCurrentItem(currentPage + 1, true);
		}
		updateHandler.removeMessages(0);
		updateHandler.sendEmptyMessageDelayed(0, UPDATE_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending turn so it cannot fire after the view leaves the window.
		updateHandler.removeMessages(0);
	}
}
