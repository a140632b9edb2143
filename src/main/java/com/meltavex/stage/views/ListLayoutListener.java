/*
 * Records the XListView footer's height once layout has run, then unregisters itself, so the
 * height is read only on the first layout pass.
 */
package com.meltavex.stage.views;

import android.view.ViewTreeObserver;

/**
 * @brief 布局完成后记录尾界面View的高度，并移除本监听
 */
class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * List 视图
	 */
	final XListView listView;

	/**
	 * 构造
	 * 
	 * @param listView
	 */
	ListLayoutListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.footerHeight = listView.footerView.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
