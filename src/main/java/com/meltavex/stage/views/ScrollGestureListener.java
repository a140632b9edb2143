/*
 * Reports a scroll as handled only when it moves more vertically than horizontally, e.g. distanceY
 * 10 with distanceX 4 gives true.
 */
package com.meltavex.stage.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滚动，回调监听器
 * <p>
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MyScrollView2 scrollView;

	ScrollGestureListener(MyScrollView2 scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
