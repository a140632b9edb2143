package com.meltavex.stage.views;

/**
 * 滚动处理器
 * <p>
 */
class WheelSnapRunnable implements Runnable {
	/**
	 * 滚动控件
	 */
	final XWheelView wheelView;

	/**
	 * 构造
	 * 
	 * @param wheelView
	 */
	WheelSnapRunnable(XWheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public void run() {
		int scrollY = wheelView.getScrollY();
		// Settled only when two reads a snapDelay apart match; lastScrollY holds the previous read.
		if (wheelView.lastScrollY - scrollY == 0) {
			// 当前位置与上次记录的位置相同，所以滚动完成
			int remainder = (wheelView.lastScrollY % wheelView.itemHeight);
			int divided = wheelView.lastScrollY / wheelView.itemHeight;
			if (remainder == 0) {
				wheelView.selectedIndex = divided + wheelView.offset;
				wheelView.notifySelected();
			} else {
				// Exactly half snaps back.
				if (remainder > wheelView.itemHeight / 2) {// 超过一半，滚到下一项
					wheelView.post(new SnapForwardRunnable(this, remainder, divided));
				} else {
					wheelView.post(new SnapBackRunnable(this, remainder, divided));
				}
			}
		} else {
			// 尚未完成滑动，稍后再检查
			wheelView.lastScrollY = wheelView.getScrollY();
			wheelView.postDelayed(wheelView.snapRunnable, wheelView.snapDelay);
		}
	}
}
