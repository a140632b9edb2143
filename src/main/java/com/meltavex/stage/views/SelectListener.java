/*
 * No-op onSelected(index, item) callback that subclasses override to receive selections.
 */
package com.meltavex.stage.views;

/**
 * 选中监听器
 * <p>
 */
public class SelectListener {

	public void onSelected(int selectedIndex, String item) {
	}

}
