package com.meltavex.stage.views;

/**
 * 滚动执行类
 * <p>
 */
class WheelScrollToRunnable implements Runnable {
	/**
	 * 滚动控件
	 */
	final XWheelView wheelView;
	private final int index;

	/**
	 * 构造
	 * 
	 * @param wheelView
	 * @param index
	 */
	WheelScrollToRunnable(XWheelView wheelView, int index) {
		this.wheelView = wheelView;
		this.index = index;
	}

	@Override
	public void run() {
		// index counts from 0 and excludes the offset blank items, e.g. index 3 with itemHeight 50
		// scrolls to 150.
		wheelView.smoothScrollTo(0, index * wheelView.itemHeight);
	}
}
