/*
 * Shows the registration protocol as a web page in the same way as the red envelope rules screen:
 * each resume shows the header and sets its title, and view creation loads the protocol page into
 * the inherited web view. The other overridden lifecycle methods only call through to the base
 * class.
 */
package com.meltavex.stage.my.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * 显示的注册协议
 *
 */
public class RegistrationProtocolFragment  extends BaseWebFragment implements View.OnClickListener{
	private static RegistrationProtocolFragment registrationProtocolFragment;
	private static final String TAG="RegistrationProtocolFragment";

	/**
	 * Lazily creates a single static instance, so later calls return that same object.
	 */
	public static RegistrationProtocolFragment newInstance() {
		if(registrationProtocolFragment==null){
			registrationProtocolFragment = new RegistrationProtocolFragment();
		}
		return registrationProtocolFragment;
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
	protected void onInvisible() {};

	@Override
	public void onResume() {
		// Header visibility and title are set before super.onResume runs.
		setHeader_containerIshow(true);
		setWebTitle("注册协议");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loading waits until super.onViewCreated has finished the base view setup that mWebView
		// belongs to.
		mWebView.loadUrl("http://mo.installments.example/spage/protocol/regist.html");
	}

	@Override
	protected void onVisible() {};
}
