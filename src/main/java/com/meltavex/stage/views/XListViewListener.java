package com.meltavex.stage.views;

/**
 * XListView 刷新、加载更多监听器
 * <p>
 * 与 LoadMoreListener 相同的两个回调：onRefresh()、onLoadMore()
 */
public interface XListViewListener extends LoadMoreListener {

}
