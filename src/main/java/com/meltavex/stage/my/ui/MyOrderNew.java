package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 我的订单界面（J32：订单列表），这里只有标题栏，内容随该功能补上
 */
public class MyOrderNew extends BaseActivity {

	private static final String TAG = "MyOrderNew";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_center)).setText("我的订单");
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
