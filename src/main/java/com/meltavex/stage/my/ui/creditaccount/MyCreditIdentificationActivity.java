package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.ui.BaseActivity;

/**
 * 信用认证界面（J33：学生认证和视频认证入口），这里只有标题栏，内容随该功能补上
 */
public class MyCreditIdentificationActivity extends BaseActivity {

	private static final String TAG = "MyCreditIdentificationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_center)).setText("信用认证");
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
