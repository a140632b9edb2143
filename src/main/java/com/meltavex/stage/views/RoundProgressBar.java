package com.meltavex.stage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（底环加进度弧，中间百分比）
 */
public class RoundProgressBar extends View {

	static final int ROUND_COLOR = 0xffdddddd;
	static final int ROUND_PROGRESS_COLOR = 0xff4a90e2;

	int max = 100;
	int progress = 0;
	float roundWidth;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF oval = new RectF();

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		roundWidth = 5 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = getWidth() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(ROUND_COLOR);
		canvas.drawCircle(centre, getHeight() / 2f, radius, paint);
		oval.set(centre - radius, getHeight() / 2f - radius, centre + radius, getHeight() / 2f + radius);
		paint.setColor(ROUND_PROGRESS_COLOR);
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(roundWidth * 4);
		paint.setTextAlign(Paint.Align.CENTER);
		String text = progress * 100 / max + "%";
		canvas.drawText(text, centre, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
