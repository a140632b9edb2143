/*
 * List scroll listener that is also told which view it is attached to.
 */
package com.meltavex.stage.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动监听器
 * <p>
 */
public interface ScrollViewListener extends AbsListView.OnScrollListener {

	public void onAttachedView(View view);

}
