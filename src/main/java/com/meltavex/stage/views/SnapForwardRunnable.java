package com.meltavex.stage.views;

/**
 * 转向，执行类
 * <p>
 */
class SnapForwardRunnable implements Runnable {
	/**
	 * 滚动处理
	 */
	final WheelSnapRunnable owner;
	private final int remainder;
	private final int quotient;

	/**
	 * 构造
	 * 
	 * @param owner
	 * @param remainder
	 * @param quotient
	 */
	SnapForwardRunnable(WheelSnapRunnable owner, int remainder, int quotient) {
		// remainder is over half an item, which is why this runnable snaps forward.
		this.owner = owner;
		this.remainder = remainder;
		this.quotient = quotient;
	}

	@Override
	public void run() {
		// Scrolls to the start of the next item, e.g. lastScrollY 140, remainder 40 and itemHeight 50
		// give 150.
		owner.wheelView.smoothScrollTo(0, owner.wheelView.lastScrollY - remainder + owner.wheelView.itemHeight);// 后滚
		// Plus 1 because the next item becomes the selection.
		owner.wheelView.selectedIndex = quotient + owner.wheelView.offset + 1;
		owner.wheelView.notifySelected();
	}
}
