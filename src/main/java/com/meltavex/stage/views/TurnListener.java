package com.meltavex.stage.views;

/**
 * 翻转回调接口
 * <p>
 */
public interface TurnListener {

	/**
	 * Called with no arguments, so no state is carried by the call.
	 */
	void onTurn();

}
