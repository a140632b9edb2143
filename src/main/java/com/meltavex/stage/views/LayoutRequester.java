/*
 * Runnable that asks its HorizontialListView for a new layout each time it runs.
 */
package com.meltavex.stage.views;

class LayoutRequester implements Runnable {

	final HorizontialListView owner;

	LayoutRequester(HorizontialListView listView) {
		owner = listView;
	}

	@Override
	public void run() {
		owner.requestLayout();
	}

}
