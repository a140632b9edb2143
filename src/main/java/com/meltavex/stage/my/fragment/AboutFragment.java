/*
 * Shows an "about" page in the web view inherited from BaseWebFragment: the page is loaded once
 * the view exists, and each resume shows the header with the title "关于". One live instance is
 * shared through a static field that newInstance fills and onDestroy empties.
 */
package com.meltavex.stage.my.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 关于页面
public class AboutFragment extends BaseWebFragment implements View.OnClickListener {
	private static final String TAG = "AboutFragment";

	private static AboutFragment aboutFragment;
	private Button btn_back;
	private TextView about_textview_tel;
	private TextView about_title_version;
	private TextView mTitleTv;

	private TextView mWeixin;
	private TextView mWeibo;

	public AboutFragment() {
	}

	/**
	 * Hands out the instance held in a static field, created when none is held. onDestroy drops
	 * it, so a later call gets a new fragment.
	 */
	public static AboutFragment newInstance() {
		if (aboutFragment == null) {
			aboutFragment = new AboutFragment();
		}
		return aboutFragment;
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The identity check keeps a destroyed older instance from clearing the field after
		// newInstance has already handed out a newer one.
		if (aboutFragment == this) {
			aboutFragment = null;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loading here, after super.onViewCreated, ties the page load to view creation, so it
		// happens once per view and not on every resume.
		mWebView.loadUrl("http://mo.installment.example/spage/about.html");
	}

	@Override
	protected void onInvisible() {

	}

	@Override
	protected void onVisible() {

	}

	@Override
	public void onResume() {
		// Header visibility and title are set before the superclass resume runs, so they are in
		// place on every return to this page.
		setHeader_containerIshow(true);
		setWebTitle("关于");
		super.onResume();
	}

}
