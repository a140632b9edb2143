/*
 * Callback fired by the number updaters once their animation reaches its end.
 */
package com.meltavex.stage.views;

public interface EndListener {

	public void onEnd();

}
