package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 修改密码界面（J35：修改登录密码，成功返回 (100, result=true)），这里只有标题栏，内容随该功能补上
 */
public class ChangePassWord extends BaseActivity {

	private static final String TAG = "ChangePassWord";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_center)).setText("修改密码");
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
