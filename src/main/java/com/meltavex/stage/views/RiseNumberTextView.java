package com.meltavex.stage.views;

import java.text.DecimalFormat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从 0 滚动增长到目标值的 TextView
 */
public class RiseNumberTextView extends TextView implements NumberRiser {

	/** 没在滚动 */
	static final int STOPPED = 0;
	/** 正在滚动 */
	static final int RUNNING = 1;
	/** 数字类型 */
	static final int TYPE_INT = 1;
	static final int TYPE_FLOAT = 2;
	static final int TYPE_LONG = 3;

	int runState = STOPPED;
	float number;
	float fromNumber;
	int numberType = TYPE_INT;
	long duration = 1000;
	/** 小数显示格式 */
	DecimalFormat numberFormat = new DecimalFormat("##0.00");
	/** 数字后的文字 */
	String suffix = "";
	EndListener endListener;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isRunning() {
		return runState == RUNNING;
	}

	@Override
	public RiseNumberTextView setNumber(float number) {
		this.number = number;
		numberType = TYPE_FLOAT;
		fromNumber = 0;
		return this;
	}

	@Override
	public RiseNumberTextView setNumber(int number) {
		this.number = number;
		numberType = TYPE_INT;
		fromNumber = 0;
		return this;
	}

	@Override
	public RiseNumberTextView setNumber(long number) {
		this.number = number;
		numberType = TYPE_LONG;
		fromNumber = 0;
		return this;
	}

	@Override
	public void start() {
		if (isRunning()) {
			return;
		}
		runState = RUNNING;
		ValueAnimator animator;
		if (numberType == TYPE_FLOAT) {
			animator = ValueAnimator.ofFloat(fromNumber, number);
			animator.addUpdateListener(new NumberTextUpdater(this));
		} else {
			animator = ValueAnimator.ofInt((int) fromNumber, (int) number);
			animator.addUpdateListener(new TextUpdater(this));
		}
		animator.setDuration(duration);
		animator.start();
	}

	@Override
	public void setOnEnd(EndListener endListener) {
		this.endListener = endListener;
	}
}
