/*
 * Draws a circular progress ring: a grey full circle, a blue arc for the finished fraction, and
 * the percentage centred inside. setProgress and setMax keep progress at or below max and call
 * invalidate. onDraw then recomputes the square bounds, the sweep and the text from the current
 * fields on every draw.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底环上画已完成的弧，中间显示百分比
 */
public class DonutProgress extends View {

	static final int FINISHED_COLOR = 0xff42a5f5;
	static final int UNFINISHED_COLOR = 0xffcccccc;
	static final int TEXT_COLOR = 0xff42a5f5;

	int progress = 0;
	int max = 100;
	float strokeWidth;
	Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF rect = new RectF();

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The stroke is 4 dp. onDraw insets the arc by half of it so the stroke stays inside the
		// view.
		strokeWidth = 4 * density;
		finishedPaint.setColor(FINISHED_COLOR);
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setStrokeWidth(strokeWidth);
		unfinishedPaint.setColor(UNFINISHED_COLOR);
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStrokeWidth(strokeWidth);
		textPaint.setColor(TEXT_COLOR);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Values above max are clamped to max. Lower values, including negative ones, are stored
		// as given.
		this.progress = progress > max ? max : progress;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		// A max of zero or less is ignored, which keeps the divisions in onDraw away from zero.
		if (max > 0) {
			this.max = max;
			if (progress > max) {
				progress = max;
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float half = strokeWidth / 2;
		// Centres the largest square that fits the shorter side and insets it by half the stroke.
		// For example, 200x100 with a 4 px stroke gives left 52, top 2, right 148 and bottom 98.
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		rect.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
		// Progress 25 of 100 sweeps 90 degrees. The -90 start puts the arc's beginning at twelve
		// o'clock, and a positive sweep runs clockwise.
		float sweep = progress * 360f / max;
		canvas.drawArc(rect, 0, 360, false, unfinishedPaint);
		canvas.drawArc(rect, -90, sweep, false, finishedPaint);
		// Long arithmetic avoids int overflow, and the result is truncated, so 2 of 3 shows 66%.
		String text = progress * 100L / max + "%";
		// Moves the baseline down by half of ascent plus descent so the glyphs sit vertically
		// centred.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, y, textPaint);
	}
}
