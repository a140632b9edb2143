/*
 * Click handler for one poster page that reports its fixed index to the PosterView's listener.
 * That listener must already be set, because it is called without a null check.
 */
package com.meltavex.stage.views;

import android.view.View;

/**
 * Poster单击监听器
 * <p>
 */
class PosterClickListener implements View.OnClickListener {
	/**
	 * Poster视图
	 */
	final PosterView posterView;
	private final int index;

	/**
	 * 构造
	 * 
	 * @param posterView
	 * @param index
	 */
	PosterClickListener(PosterView posterView, int index) {
		this.posterView = posterView;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		posterView.listener.onPositionChanged(index);
	}
}
