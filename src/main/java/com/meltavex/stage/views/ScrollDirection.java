package com.meltavex.stage.views;

/**
 * 滚动枚举
 * <p>
 */
enum ScrollDirection {
	/**
	 * NORMAL is the value that is neither UP nor DOWN.
	 */
	UP, DOWN, NORMAL
}
