package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 个人信息界面（J31：个人资料），这里只有标题栏，内容随该功能补上
 */
public class MyInformationActivity extends BaseActivity {

	private static final String TAG = "MyInformationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_center)).setText("个人信息");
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
