/*
 * Draws a water-fill progress indicator: onDraw turns progress into a water line, where 0 is the
 * bottom and 100 is the top, and fills two sine-wave layers below it, the rear one half a period
 * behind the front. Each draw advances the shared phase. While the view is visible and progress is
 * strictly between 0 and 100, each draw also schedules the next redraw, so the animation drives
 * itself. Both layers reuse one Path, which drawWave resets before building each layer.
 */
package com.meltavex.stage.views.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波进度：两层波浪（前层、后层），水位高度即进度 0..100
 */
public class WaveView extends View {

	/** 前层波浪颜色 */
	static final int ABOVE_WAVE_COLOR = 0xb0ffffff;
	/** 后层波浪颜色 */
	static final int BELOW_WAVE_COLOR = 0x60ffffff;
	/** 重绘间隔（毫秒） */
	static final long REFRESH_DELAY = 30;
	/** 每次重绘波浪前移的比例 */
	static final float WAVE_SPEED = 0.05f;

	/**
	 * Kept in 0..100 by setProgress; onDraw maps it straight to the water line.
	 */
	int progress = 0;
	/** 波浪相位 */
	float phase = 0f;
	Paint abovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint belowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Path path = new Path();

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		abovePaint.setColor(ABOVE_WAVE_COLOR);
		abovePaint.setStyle(Paint.Style.FILL);
		belowPaint.setColor(BELOW_WAVE_COLOR);
		belowPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 设置进度 0..100，超出范围的取边界值
	 */
	public void setProgress(int progress) {
		// For example, 150 becomes 100 and -5 becomes 0.
		this.progress = progress > 100 ? 100 : (progress < 0 ? 0 : progress);
		// Invalidating restarts the redraw loop, which stops itself at 0 and 100.
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Before layout gives the view a size there is nothing to draw.
		if (width == 0 || height == 0) {
			return;
		}
		// The amplitude is a twentieth of the height, so a 200 px view gets 10 px waves.
		float waveHeight = height / 20f;
		// Measured from the top: progress 25 on a 200 px view gives 200 - 50 = 150.
		float level = height - height * progress / 100f;
		// The rear layer is painted first so the front one covers it, and the π offset puts its
		// crests under the front troughs.
		drawWave(canvas, belowPaint, width, height, level, waveHeight, phase + (float) Math.PI);
		drawWave(canvas, abovePaint, width, height, level, waveHeight, phase);
		// Each frame moves 0.05 of a period, so a full cycle takes 20 frames.
		phase += WAVE_SPEED * 2 * Math.PI;
		// Wrapping keeps the phase within about one period instead of growing without bound.
		if (phase > 2 * Math.PI) {
			phase -= 2 * Math.PI;
		}
		// 只在可见时继续波动
		if (getVisibility() == View.VISIBLE && progress > 0 && progress < 100) {
			postInvalidateDelayed(REFRESH_DELAY);
		}
	}

	/**
	 * 画一层波浪并填充到底部
	 */
	private void drawWave(Canvas canvas, Paint paint, int width, int height, float level, float waveHeight, float offset) {
		path.reset();
		// Starting at the bottom-left corner makes the closed path enclose everything under the
		// wave.
		path.moveTo(0, height);
		// One full sine period spans the width.
		double omega = 2 * Math.PI / width;
		// Samples every 4 px, so a 102 px width ends at x = 100 and the lineTo below joins it to
		// the bottom-right corner.
		for (int x = 0; x <= width; x += 4) {
			float y = level + (float) (waveHeight * Math.sin(omega * x + offset));
			path.lineTo(x, y);
		}
		path.lineTo(width, height);
		path.close();
		canvas.drawPath(path, paint);
	}
}
