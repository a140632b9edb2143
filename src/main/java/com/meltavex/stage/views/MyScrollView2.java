/*
 * Intercepts a touch only when ScrollView's own test and a GestureDetector built on
 * ScrollGestureListener both agree. Because of the short-circuit, the detector sees an intercept
 * event only after the first test passes.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在竖向滑动时拦截事件的 ScrollView
 */
public class MyScrollView2 extends ScrollView {

	GestureDetector gestureDetector;

	public MyScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
		// A length of zero removes the fading edges at the top and bottom.
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
}
