/*
 * Polls a MyScrollView's scroll position every 5 ms while it keeps changing, storing each reading
 * in lastScrollY. Every reading, including the final unchanged one, goes to scrollListener.
 * Polling stops once two readings match.
 */
package com.meltavex.stage.views;

import android.os.Handler;
import android.os.Message;

/**
 * 滚动处理器
 * <p>
 */
class ScrollSettleHandler extends Handler {
	final MyScrollView scrollView;

	ScrollSettleHandler(MyScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		int scrollY = scrollView.getScrollY();
		if (scrollView.lastScrollY != scrollY) {
			scrollView.lastScrollY = scrollY;
			scrollView.settleHandler.sendMessageDelayed(scrollView.settleHandler.obtainMessage(), 5);
		}
		if (scrollView.scrollListener != null) {
			scrollView.scrollListener.onScrolled(scrollY);
		}
	}
}
