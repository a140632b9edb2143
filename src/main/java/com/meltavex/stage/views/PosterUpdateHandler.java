/*
 * Makes its PosterView refresh on every message it receives, whatever the message holds, on the
 * looper thread the handler was created on.
 */
package com.meltavex.stage.views;

import android.os.Handler;
import android.os.Message;

/**
 * Poster更新处理器
 * <p>
 */
class PosterUpdateHandler extends Handler {
	/**
	 * Poster视图
	 */
	final PosterView posterView;

	/**
	 * 构造
	 * 
	 * @param posterView
	 */
	PosterUpdateHandler(PosterView posterView) {
		this.posterView = posterView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		posterView.refresh();
	}
}
