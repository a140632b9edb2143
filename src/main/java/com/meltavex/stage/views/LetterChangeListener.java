/*
 * Callback that receives the letter string whenever the touched letter changes.
 */
package com.meltavex.stage.views;

/**
 * 字母改变监听器
 * <p>
 */
public interface LetterChangeListener {
	public void onTouchingLetterChanged(final String s);
}
