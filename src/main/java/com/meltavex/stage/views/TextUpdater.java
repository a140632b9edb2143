package com.meltavex.stage.views;

/**
 * 动画回调监听器
 * <p>
 */
class TextUpdater implements com.b.a.az {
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
	public void a(com.b.a.as animation) {
		// Shows the raw string with no numberFormat or suffix, unlike NumberTextUpdater.
		textView.setText(animation.u().toString());
		if (animation.A() >= 1f) {
			textView.runState = 0;
			if (textView.endListener != null) {
				textView.endListener.onEnd();
			}
		}
	}
}
