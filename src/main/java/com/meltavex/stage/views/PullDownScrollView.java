/*
 * ScrollView that measures a downward drag made while scrolled to the top and fires its listener
 * at most once per press.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 在顶部继续下拉超过 PULL_DISTANCE 时回调 PullDownListener.onPullDown(this)
 */
public class PullDownScrollView extends ScrollView {

	/** 回调所需的下拉距离（dp） */
	static final int PULL_DISTANCE = 60;

	PullDownListener pullDownListener;
	float startY = -1;
	boolean notified;

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPullDownListener(PullDownListener pullDownListener) {
		this.pullDownListener = pullDownListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A startY of -1 means no pull is being measured. Only a press at the top starts one.
			startY = getScrollY() == 0 ? ev.getY() : -1;
			notified = false;
			break;
		// A pull counts once the finger is more than PULL_DISTANCE dp below startY, for example
		// 180 px at density 3.
		case MotionEvent.ACTION_MOVE:
			// Scrolling away cancels the pull. Returning to the top mid-gesture restarts the
			// measurement from the current point.
			if (getScrollY() != 0) {
				startY = -1;
			} else if (startY < 0) {
				startY = ev.getY();
			} else if (!notified && ev.getY() - startY > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
				// 每次按下只回调一次
				notified = true;
				if (pullDownListener != null) {
					pullDownListener.onPullDown(this);
				}
			}
			break;
		default:
			// UP, CANCEL and every other action end the pull.
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
