/*
 * Horizontal progress bar that draws its percentage in white text centred over the bar.
 * setProgress recomputes the label, and onDraw paints it after the bar.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，中间显示百分比
 */
public class MyProgressBar extends ProgressBar {

	String text = "0%";
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Rect textBounds = new Rect();

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Long arithmetic avoids overflow and truncates the result; for example, 37 of 40 shows
		// 92%. A max of 0 or less shows 0%.
		text = (getMax() > 0 ? progress * 100L / getMax() : 0) + "%";
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// Centres the text by its pixel bounds. y is the baseline, half the text height below the
		// middle.
		float x = (getWidth() - textBounds.width()) / 2f;
		float y = (getHeight() + textBounds.height()) / 2f;
		canvas.drawText(text, x, y, textPaint);
	}
}
