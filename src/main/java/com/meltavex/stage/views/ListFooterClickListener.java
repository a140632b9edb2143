/*
 * Click handler for an XListView footer; every click calls startLoadMore on the list, with no
 * state checks here.
 */
package com.meltavex.stage.views;

import android.view.View;

/**
 * ListView 脚点击
 * <p>
 */
class ListFooterClickListener implements View.OnClickListener {
	/**
	 * 列表
	 */
	final XListView listView;

	/**
	 * 构造
	 * 
	 * @param listView
	 */
	ListFooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
