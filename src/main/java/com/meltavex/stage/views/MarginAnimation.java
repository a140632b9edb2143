/*
 * Animates a view's top margin from the value it had at construction or reset to a target, and
 * relays out the view on each frame. The view must carry LinearLayout.LayoutParams, or the cast
 * throws. reset points the same animation at a new view and target.
 */
package com.meltavex.stage.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 边界动画
 * <p>
 */
public class MarginAnimation extends Animation {
	/**
	 * 视图
	 */
	private View view;

	/**
	 * 参数
	 */
	private LinearLayout.LayoutParams layoutParams;

	/**
	 * 开始，结束点
	 */
	private int startMargin, endMargin;

	/**
	 * 构造
	 * 
	 * @param view
	 * @param toMargin
	 */
	public MarginAnimation(View view, int toMargin) {
		this.view = view;
		this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		this.startMargin = layoutParams.topMargin;
		endMargin = toMargin;
	}

	/**
	 * 重新设置参数
	 * 
	 * @param view
	 * @param toMargin
	 */
	public void reset(View view, int toMargin) {
		this.view = view;
		this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		this.startMargin = layoutParams.topMargin;
		endMargin = toMargin;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		layoutParams = ((LinearLayout.LayoutParams) view.getLayoutParams());
		// Linear step, e.g. start 0, end -100 and time 0.25 give -25.
		layoutParams.topMargin = (int) (startMargin + (endMargin - startMargin) * interpolatedTime);
		// requestLayout makes the changed margin take effect on screen.
		view.requestLayout();
		super.applyTransformation(interpolatedTime, t);
	}
}
