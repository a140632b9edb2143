/*
 * A target number is set as a float, int or long, and start then animates it; setOnEnd registers a
 * callback for the end.
 */
package com.meltavex.stage.views;

/**
 * 数字变化接口
 * <p>
 */
public interface NumberRiser {

	public RiseNumberTextView setNumber(float number);

	public RiseNumberTextView setNumber(int number);

	public RiseNumberTextView setNumber(long number);

	public void start();

	public void setOnEnd(EndListener endListener);

}
