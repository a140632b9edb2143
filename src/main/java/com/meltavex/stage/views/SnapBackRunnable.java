package com.meltavex.stage.views;

/**
 * 转向执行
 * <p>
 */
class SnapBackRunnable implements Runnable {
	/**
	 * 滚动分配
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
	SnapBackRunnable(WheelSnapRunnable owner, int remainder, int quotient) {
		this.owner = owner;
		this.remainder = remainder;
		this.quotient = quotient;
	}

	@Override
	public void run() {
		// Scrolls back to the current item's start, e.g. lastScrollY 110 with remainder 10 gives 100.
		owner.wheelView.smoothScrollTo(0, owner.wheelView.lastScrollY - remainder);// 前滚
		// The quotient maps straight to the index, shifted by offset.
		owner.wheelView.selectedIndex = quotient + owner.wheelView.offset;
		owner.wheelView.notifySelected();
	}
}
