/*
 * Callback that receives the current vertical scroll offset in pixels.
 */
package com.meltavex.stage.views;

/**
 * 滚动监听器
 * <p>
 */
public interface ScrollListener {

	public void onScrolled(int scrollY);

}
