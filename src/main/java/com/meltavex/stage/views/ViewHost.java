/*
 * Contract a host view exposes to outside code: an integer state with getter and setter, title and
 * subtitle text, per-key boolean flags, visibility, animation, selection and access to its
 * underlying View.
 */
package com.meltavex.stage.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * 通过ViewHost和外部联系
 * */
public interface ViewHost {
	/**
	 * The four states are the consecutive values 0 to 3.
	 */
	public static final int STATE_ONE = 0;
	public static final int STATE_TWO = 1;
	public static final int STATE_THREE = 2;
	public static final int STATE_FOUR = 3;

	/**
	 * @param state
	 *            设置当前的状态 STATE_ONE STATE_TWO STATE_THREE STATE_FOUR
	 * */

	public void setState(int state);

	public void clear();

	/**
	 * 设置标题
	 * */
	public void setTitle(String str);

    
	/**
	 * 设置描述文字
	 * */
	public void setSubtitle(String str);
	
	/**
	 * 获取当前的状态
	 * */
	public int getState();

	public void setVisibility(int visibility);

	public void setStateFlag(int key, boolean value);

	public void setAnimation(Animation anim);

	public View getView();
	
	public void setSelection(int select);
}
