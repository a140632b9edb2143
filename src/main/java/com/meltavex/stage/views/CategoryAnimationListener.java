/*
 * Restyles a CategoryNavigationView's grid whenever an animation ends. When the selected row is
 * the last row, the grid gets the custom_gray_e6 color; otherwise it gets the gray cell selector
 * drawable. Start and repeat events are ignored.
 */
package com.meltavex.stage.views;

import android.view.animation.Animation;

import com.meltavex.stage.R;

class CategoryAnimationListener implements Animation.AnimationListener {
	/**
	 * 类目
	 */
	final CategoryNavigationView navigationView;

	/**
	 * 构造
	 * @param navigationView
	 */
	CategoryAnimationListener(CategoryNavigationView navigationView) {
		this.navigationView = navigationView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// rowCount - 1 is the last row index, e.g. 4 rows make row 3 the last.
		if (navigationView.selectedRow == navigationView.rowCount - 1) {
			navigationView.gridView.setBackgroundResource(R.color.custom_gray_e6);
		} else {
			navigationView.gridView.setBackgroundResource(R.drawable.btn_gray_cell_selector);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
