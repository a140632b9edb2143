/*
 * Like NumberTextUpdater, but shows the animated value's raw toString with no format or suffix. At
 * the final frame it sets runState to 0 and calls endListener if one is set.
 */
package com.meltavex.stage.views;

/**
 * 动画回调监听器
 * <p>
 */
class TextUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
	/**
	 * Text视图
	 */
	final RiseNumberTextView textView;

	/**
	 * 构造
	 * 
	 * @param textView
	 */
	TextUpdater(RiseNumberTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onAnimationUpdate(android.animation.ValueAnimator animation) {
		textView.setText(animation.getAnimatedValue().toString());
		if (animation.getAnimatedFraction() >= 1f) {
			textView.runState = 0;
			if (textView.endListener != null) {
				textView.endListener.onEnd();
			}
		}
	}
}
