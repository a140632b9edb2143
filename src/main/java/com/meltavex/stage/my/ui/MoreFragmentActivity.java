/*
 * Settings screen that swaps the About and protocol fragments into more_container, clears the app
 * cache, and shows either a logout or a login entry depending on BaseApplication.user. Logout
 * clears the session and closes with code 100. Login starts LoginActivity for REQUEST_LOGIN, and a
 * reply of code 200 with result=true closes this screen with code 3. Both exits go through back,
 * which always attaches result=true.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.my.fragment.AboutFragment;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.LinkageProtocolFragment;
import com.meltavex.stage.utils.CommonUtil;

/**
 * 更多：关于、联动优势用户服务协议、清除缓存、版本；已登录时注销，返回 (100, result=true)，
 * 未登录时去登录，登录后返回 (3, result=true)
 */
public class MoreFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private static final String TAG = "MoreFragmentActivity";
	/** 登录的请求码 */
	private static final int REQUEST_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		((TextView) findViewById(R.id.tv_center)).setText("更多");
		((TextView) findViewById(R.id.more_version)).setText("当前版本：" + CommonUtil.getAppVersion(this));
		findViewById(R.id.more_about).setOnClickListener(this);
		findViewById(R.id.more_protocol).setOnClickListener(this);
		findViewById(R.id.more_clear_cache).setOnClickListener(this);
		View logout = findViewById(R.id.more_logout);
		View login = findViewById(R.id.more_login);
		logout.setOnClickListener(this);
		login.setOnClickListener(this);
		// A null user counts as logged out, so only the login entry stays visible; a logged-in
		// user sees only logout. Both listeners are set first, so whichever entry remains works.
		if (BaseApplication.user == null || !BaseApplication.user.isLogin()) {
			logout.setVisibility(View.GONE);
		} else {
			login.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_about:// 关于
			showPage(AboutFragment.newInstance());
			break;
		case R.id.more_protocol:// 联动优势用户服务协议
			showPage(LinkageProtocolFragment.newInstance());
			break;
		case R.id.more_clear_cache:// 清除缓存
			clearAppCache(this);
			break;
		case R.id.more_logout:// 注销
			// Reachable only while logout is visible, which needs a non-null, logged-in user when
			// the screen was created.
			BaseApplication.user.logout();
			back(100);
			break;
		case R.id.more_login:// 登录
			Intent loginActivity = new Intent(this, LoginActivity.class);
			// LoginActivity logs jumpName as the source page.
			loginActivity.putExtra("jumpName", TAG);
			startActivityForResult(loginActivity, REQUEST_LOGIN);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All four conditions must hold; a cancelled login or any code other than 200 leaves this
		// screen open.
		if (requestCode == REQUEST_LOGIN && resultCode == 200 && data != null && data.getBooleanExtra("result", false)) {
			back(3);
		}
	}

	/** 返回我的页面，result=true 让它刷新 */
	private void back(int resultCode) {
		Intent intent = new Intent();
		intent.putExtra("result", true);
		setResult(resultCode, intent);
		finish();
	}

	/** 关于、协议页盖在设置上，返回键回到设置 */
	private void showPage(Fragment page) {
		// Each call adds its own back-stack entry, and the back key pops them one at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.more_container, page).addToBackStack(null).commit();
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
