/*
 * Shows each animated value of a RiseNumberTextView through its numberFormat, followed by its
 * suffix. When the animated fraction reaches 1, it sets runState to 0 and calls endListener if one
 * is set.
 */
package com.meltavex.stage.views;

/**
 * 数字更新动作
 * <p>
 */
class NumberTextUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
	/**
	 * TextView
	 */
	final RiseNumberTextView textView;

	/**
	 * 构造
	 * 
	 * @param textView
	 */
	NumberTextUpdater(RiseNumberTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onAnimationUpdate(android.animation.ValueAnimator animation) {
		textView.setText(textView.numberFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())) + textView.suffix);
		if (animation.getAnimatedFraction() >= 1f) {
			textView.runState = 0;
			if (textView.endListener != null) {
				textView.endListener.onEnd();
			}
		}
	}
}
