/*
 * Single callback, onRefresh, invoked when a refresh is requested.
 */
package com.meltavex.stage.views;

/**
 * 刷新监听器
 * <p>
 */
public interface RefreshListener {

	public void onRefresh();

}
