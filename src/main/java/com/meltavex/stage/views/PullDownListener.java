/*
 * Callback that is told which PullDownScrollView was pulled down, passed in as parent.
 */
package com.meltavex.stage.views;

/**
 * 下拉事件回调接口
 * <p>
 */
public interface PullDownListener {

	public void onPullDown(PullDownScrollView parent);

}
