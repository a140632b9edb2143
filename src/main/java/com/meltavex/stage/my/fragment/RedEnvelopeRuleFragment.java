/*
 * Shows the red envelope usage rules as a web page: each resume shows the header and sets its
 * title, and the rules page is loaded into the inherited web view once the view exists.
 */
package com.meltavex.stage.my.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * 用于显示红包的使用规则
 *
 */
public class RedEnvelopeRuleFragment extends BaseWebFragment{

	private static RedEnvelopeRuleFragment redEnvelopeRuleFragment;
	private static final String TAG="RedEnvelopeRuleFragment";

	/**
	 * Returns one shared instance, created on the first call and reused by every later call.
	 */
	public static RedEnvelopeRuleFragment newInstance() {
		if(redEnvelopeRuleFragment==null){
			redEnvelopeRuleFragment = new RedEnvelopeRuleFragment();
		}
		return redEnvelopeRuleFragment;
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onInvisible() {};

	@Override
	public void onResume() {
		// The header is shown and titled before super.onResume runs.
		setHeader_containerIshow(true);
		setWebTitle("红包使用规则");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mWebView is used only after super.onViewCreated has run the base class's view setup.
		mWebView.loadUrl("http://mo.installments.example/spage/red-packet.html");
	}

	@Override
	protected void onVisible() {};
}
