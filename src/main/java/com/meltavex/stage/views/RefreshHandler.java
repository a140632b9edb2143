/*
 * On any message, shows the refresh-done text in a CustomListView's header, hides its progress bar
 * and swaps the arrow image to the pull-up icon.
 */
package com.meltavex.stage.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltavex.stage.R;

/**
 * 刷新处理
 * <p>
 */
class RefreshHandler extends Handler {
	/**
	 * 列表
	 */
	final CustomListView listView;

	/**
	 * 构造
	 * 
	 * @param listView
	 */
	RefreshHandler(CustomListView listView) {
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {
		listView.headerText.setText("刷新完成");
		listView.progressBar.setVisibility(View.GONE);
		listView.arrowImage.setImageResource(R.drawable.ic_pullup_goup);
	}
}
