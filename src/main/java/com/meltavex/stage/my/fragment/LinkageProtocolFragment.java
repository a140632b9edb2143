/*
 * Shows a user service agreement in the shared web page. onResume puts up the header and title
 * before the base resume, and onViewCreated loads a fixed agreement page once the base class has
 * built the WebView.
 */
package com.meltavex.stage.my.fragment;

import android.os.Bundle;
import android.view.View;

public class LinkageProtocolFragment extends BaseWebFragment implements View.OnClickListener {
	private static final String TAG = "LDXYProtocolFragment";
	private static LinkageProtocolFragment linkageProtocolFragment;

	/**
	 * Creates one static instance on first call and keeps it; nothing here resets it, so every
	 * later call returns the same fragment.
	 */
	public static LinkageProtocolFragment newInstance() {
		if (linkageProtocolFragment == null) {
			linkageProtocolFragment = new LinkageProtocolFragment();
		}
		return linkageProtocolFragment;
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
	}

	@Override
	protected void onInvisible() {

	}

	@Override
	public void onResume() {
		setHeader_containerIshow(true);
		setWebTitle("联动优势用户服务协议");
		super.onResume();
	
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Placed after super.onViewCreated, because mWebView is only assigned there.
		mWebView.loadUrl("http://mo.shopapp.example/spage/agreement-1.html");

	}

	@Override
	protected void onVisible() {

	}
}
