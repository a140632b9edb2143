/*
 * Callback that receives the index of a newly chosen pager position.
 */
package com.meltavex.stage.views;

/**
 * pager页面中点改变，监听器
 * <p>
 */
public interface PositionListener {

	public void onPositionChanged(int index);

}
