/*
 * Draws the two horizontal divider lines of an XWheelView, using its dividerPaint at the two y
 * positions from getDividerPositions. Each line spans the middle two thirds of the view's width.
 * Alpha and color filter calls are ignored.
 */
package com.meltavex.stage.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * 分割线绘制
 */
class DividerDrawable extends Drawable {
	/**
	 * 轮视图
	 */
	final XWheelView wheelView;

	DividerDrawable(XWheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void draw(Canvas canvas) {
		// Integer math, so a width of 300 gives x from 50 to 250.
		canvas.drawLine(wheelView.width * 1 / 6, wheelView.getDividerPositions()[0], wheelView.width * 5 / 6, wheelView.getDividerPositions()[0], wheelView.dividerPaint);
		canvas.drawLine(wheelView.width * 1 / 6, wheelView.getDividerPositions()[1], wheelView.width * 5 / 6, wheelView.getDividerPositions()[1], wheelView.dividerPaint);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
