/*
 * Maps index i to the text of minValue + i over an inclusive range; other indexes give null, which
 * WheelView skips.
 */
package com.meltavex.stage.wheelview;

/**
 * min 到 max 的整数项：第 i 项为 min + i
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		// Inclusive: 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}
}
