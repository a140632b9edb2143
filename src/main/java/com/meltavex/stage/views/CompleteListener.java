/*
 * Single no-argument callback, onComplete, for signalling that work has completed.
 */
package com.meltavex.stage.views;

public interface CompleteListener {

	public void onComplete();

}
