/*
 * Confirms that a wish list was submitted and returns to the caller with result code 100, 150 or
 * 200, one per button, so the caller can tell which button was pressed.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.stage.R;

public class MyWishResultActivity  extends BaseActivity  implements OnClickListener {
	private static final String TAG = "MyWishResultActivity";
	
	private Button btn_back;
	private TextView mTitleTv;
	private Button btn_my_wish_sumit_button;
	private Button btn_my_home_sumit_button;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wish_result_layout);		
		initViews();
		initEvents();
	
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Must run after initViews, which looks up the three buttons used here.
	 */
	private void initEvents() {
		btn_back.setOnClickListener(MyWishResultActivity.this);
		btn_my_wish_sumit_button.setOnClickListener(MyWishResultActivity.this);
		//回到首页
		btn_my_home_sumit_button.setOnClickListener(MyWishResultActivity.this);
	}

	private void initViews() {
		
		mTitleTv = (TextView)findViewById(R.id.tv_topTitle);
		mTitleTv.setText("提交心愿单成功");
				
		btn_my_wish_sumit_button = (Button)findViewById(R.id.btn_my_wish_sumit_button);
		btn_my_home_sumit_button = (Button)findViewById(R.id.btn_my_home_sumit_button);
		
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
	
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.btn_back:
			// Each exit puts result=true in the intent, so the caller tells the buttons apart only
			// by result code: 100 here for back.
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(100, intent);
			finish();
			break;
		case R.id.btn_my_wish_sumit_button://查看心愿单
			Intent intentmymedit = new Intent();
			intentmymedit.putExtra("result", true);
			// This sets the result and finishes, so the caller receives 150 right away.
			setResult(150, intentmymedit);
			finish();
			break;
		case R.id.btn_my_home_sumit_button://返回首页
			Intent intentmyback = new Intent();
			intentmyback.putExtra("result", true);
			// 200 is the code the caller receives for going back to the home page.
			setResult(200, intentmyback);
			finish();
			break;
		}
	}

}
