package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;

/**
 * 更多（J39）：已登录时可注销，注销后返回 (100, result=true)
 */
public class MoreFragmentActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MoreFragmentActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		((TextView) findViewById(R.id.tv_center)).setText("更多");
		View logout = findViewById(R.id.more_logout);
		logout.setOnClickListener(this);
		if (BaseApplication.user == null || !BaseApplication.user.isLogin()) {
			logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.more_logout) {
			BaseApplication.user.logout();
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(100, intent);
			finish();
		}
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
