package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 绑定银行卡界面（J34：代扣银行卡绑定），这里只有标题栏，内容随该功能补上
 */
public class PaymentActivity extends BaseActivity {

	private static final String TAG = "PaymentActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_center)).setText("绑定银行卡");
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
