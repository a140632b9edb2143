package com.meltavex.stage.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * ListView 底部点击监听器
 * <p>
 */
class FooterClickListener implements View.OnClickListener {
	/**
	 * 列表
	 */
	final CustomListView listView;

	/**
	 * 构造
	 * 
	 * @param listView
	 */
	FooterClickListener(CustomListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.loadMoreEnabled) {
			if (listView.autoLoadEnabled) {
				// footerState is set to ENDINT_LOADING before loadMore, and a click while loading does nothing;
				// with auto load on, clicks during a fling are also ignored.
				if (listView.footerState != CustomListView.ENDINT_LOADING && listView.lastState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					listView.footerState = CustomListView.ENDINT_LOADING;
					listView.loadMore();
				}
			} else if (listView.footerState != CustomListView.ENDINT_LOADING) {
				listView.footerState = CustomListView.ENDINT_LOADING;
				listView.loadMore();
			}
		}
	}
}
