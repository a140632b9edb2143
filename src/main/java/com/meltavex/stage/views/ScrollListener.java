package com.meltavex.stage.views;

/**
 * 滚动监听器
 * <p>
 */
public interface ScrollListener {

	/**
	 * Receives the vertical scroll offset, since ScrollSettleHandler passes getScrollY() here.
	 */
	public void onScrolled(int x);

}
