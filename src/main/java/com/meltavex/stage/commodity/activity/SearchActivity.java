package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.ui.BaseActivity;

/**
 * 商品搜索界面（J20），这里只有标题栏，内容随该功能补上
 */
public class SearchActivity extends BaseActivity {

	private static final String TAG = "SearchActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_center)).setText("搜索");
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
