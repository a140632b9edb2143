package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.ui.BaseActivity;

/**
 * 首付款界面（J23：按 business_no 支付首付，成功返回 (200, result=true)），这里只有标题栏，内容随该功能补上
 */
public class BillsGoDownPaymentActivity extends BaseActivity {

	private static final String TAG = "BillsGoDownPaymentActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_center)).setText("首付款");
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
