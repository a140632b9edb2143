/*
 * Hosts the commodity model selection screen; it hands itself to the base activity as the current
 * Activity and reports TAG as its activity name.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.view.View;

/**
 * 商品型号选择页面
 *
 */
public class CommoditySpecificationActivity extends BaseAppActivity implements View.OnClickListener {
	private static final String TAG = "CommoditySpecificationActivity";


	/**
	 * 获取当前Activity
	 * @return
	 */
	@Override
	public Activity getActivity() {
		return this;
	}


	/**
	 * 获取当前Activity的名称
	 * @return
	 */
	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public void onClick(View view) {

	}
}
