package com.meltavex.stage.views.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器：圆点数为 ViewFlow 的 sideBuffer，当前位置对圆点数取余的那个点高亮
 */
public class CircleFlowIndicator extends View {

	static final int ACTIVE_COLOR = 0xffffffff;
	static final int INACTIVE_COLOR = 0x80ffffff;

	ViewFlow viewFlow;
	/** 当前位置 */
	int currentPosition = 0;
	float radius;
	float circleSeparation;
	Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		circleSeparation = 2 * radius + 6 * density;
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(ACTIVE_COLOR);
		inactivePaint.setStyle(Paint.Style.FILL);
		inactivePaint.setColor(INACTIVE_COLOR);
	}

	void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	/**
	 * ViewFlow 翻页后回调
	 */
	void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	int getCount() {
		return viewFlow != null ? viewFlow.getIndicatorCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count - 1) * circleSeparation + 2 * radius : 0) + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		// 圆点居中
		float total = (count - 1) * circleSeparation + 2 * radius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int active = currentPosition % count;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * circleSeparation, cy, radius, i == active ? activePaint : inactivePaint);
		}
	}
}
