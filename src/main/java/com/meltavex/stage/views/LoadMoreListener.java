/*
 * Two callbacks, onRefresh and onLoadMore, for refresh and load-more requests.
 */
package com.meltavex.stage.views;

/**
 * 加载刷新监听器
 * <p>
 */
public interface LoadMoreListener {

	public void onRefresh();

	public void onLoadMore();

}
