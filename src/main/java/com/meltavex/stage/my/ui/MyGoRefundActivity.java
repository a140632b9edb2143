package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 还款界面（J24：本期账单还款（bnillInfo）），这里只有标题栏，内容随该功能补上
 */
public class MyGoRefundActivity extends BaseActivity {

	private static final String TAG = "MyGoRefundActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_center)).setText("还款");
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
