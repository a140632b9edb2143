/*
 * Shows a titled web page. onCreate sets the activity_activities layout, then initView reads the
 * "title" and "url" intent extras. It writes the title into the centre text view and loads the URL
 * into the ProgressWebView.
 */
package com.meltavex.stage.commodity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.views.ProgressWebView;

/**
 * 
 * 描述: 活动页面的activity.
 */
public class ActivitiesActivity extends BaseAppActivity {
	protected TextView title;
	private static final String  TAG = "ActivitiesActivity";
	protected ProgressWebView mWebview;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
	@SuppressLint("JavascriptInterface")
	protected void initView() {
		title = (TextView)findViewById(R.id.tv_center);
		// An empty "title" extra falls back to the fixed heading; any other value is shown as
		// given.
		if(getIntent().getStringExtra("title").equals("")){
			title.setText("活动");
		}else{
			title.setText(getIntent().getStringExtra("title"));
		}
		mWebview = (ProgressWebView) findViewById( R.id.web_show );
		String url = getIntent().getStringExtra("url");
		mWebview.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
