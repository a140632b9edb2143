/*
 * Reports scrollY to a ScrollListener on every touch event. When the finger lifts, it hands a
 * delayed message to ScrollSettleHandler, which was created with this view.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 抬手后继续跟踪惯性滚动，直到停下，每次都回调 ScrollListener.onScrolled(scrollY)
 */
public class MyScrollView extends ScrollView {

	/** 上次读到的 scrollY */
	int lastScrollY;
	/** 轮询滚动位置 */
	Handler settleHandler = new ScrollSettleHandler(this);
	ScrollListener scrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null) {
			// lastScrollY is updated only when a listener is set.
			scrollListener.onScrolled(lastScrollY = getScrollY());
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 抬手后每 5 毫秒查一次，直到位置不再变化
			settleHandler.sendMessageDelayed(settleHandler.obtainMessage(), 5);
		}
		return super.onTouchEvent(ev);
	}
}
