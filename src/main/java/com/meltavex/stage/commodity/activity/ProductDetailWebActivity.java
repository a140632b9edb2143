/*
 * Shows a product description, given as an HTML fragment in the "data" extra, inside a page
 * wrapper with fixed styles and a title from the "title" extra. It overrides initView of
 * ActivitiesActivity and fills the inherited title and mWebview fields, then ties WebView timers
 * and teardown to the activity lifecycle. Back is handled in two places: the WebView's key
 * listener steps back through page history first, and the activity's onKeyDown finishes the
 * screen.
 */
package com.meltavex.stage.commodity.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.views.ProgressWebView;

/**
 * 
 * 商品详细描述
 * 
 * 
 */

public class ProductDetailWebActivity extends ActivitiesActivity {
	private static final String TAG = "ProductDetailWebActivity";


	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		title = (TextView) findViewById(R.id.tv_center);

		title.setText(getIntent().getStringExtra("title"));
		mWebview = (ProgressWebView) findViewById(R.id.web_show);
		mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebview.getSettings();
		// JavaScript and DOM storage are enabled for whatever the description fragment contains.
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDomStorageEnabled(true);

		webSettings.setBlockNetworkImage(false);
		// On API 18 and later the page fits the screen width through a wide viewport with overview
		// zoom; older versions use the single-column layout instead.
		if(Build.VERSION.SDK_INT>=18){
			mWebview.getSettings().setUseWideViewPort(true);
			mWebview.getSettings().setLoadWithOverviewMode(true);
		}else{
			mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		webSettings.setDefaultTextEncodingName("UTF-8");

		StringBuilder data=new StringBuilder();
		data.append("<!DOCTYPE html><html lang=\"en\">");
		data.append("<head><title>商品详细描述</title>");
		data.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
		data.append("<style type=\"text/css\">* {padding: 0;margin: 0;}body { font: 16px/2 helvetica, arial, sans-serif; color:#000;}");
		// Paragraph text is enlarged, images are stretched to the full width and list bullets are
		// removed.
		data.append("p{font-size: 50px;} img{ width:100%; height:100%; } ul,ol,li {list-style: none;}");
		data.append("</style></head>");
		data.append("<body>");
		data.append(getIntent().getStringExtra("data"));
		data.append("</html></body>");
		// Loaded from a string with no base URL, so the page has no origin to resolve relative
		// references against.
		mWebview.loadDataWithBaseURL(null, data.toString(), "text/html", "UTF-8", null);

		mWebview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)
						&& (event.getRepeatCount() == 0)) {
					// Back steps through pages opened inside the WebView before closing; after
					// finish the method returns false, so the event still propagates.
					if (mWebview.canGoBack()) {
						mWebview.goBack();
						return true;
					} else {
						finish();
					}
				}
				return false;
			}
		});

	}

	@Override
	protected void onPause() {

		if (mWebview != null) {
			// pauseTimers acts on every WebView in the process, pausing layout, parsing and
			// JavaScript timers until resumeTimers runs in onResume.
			mWebview.pauseTimers();
		}
		super.onPause();
	}



	@Override
	protected void onResume() {
		if (mWebview != null) {
			mWebview.resumeTimers();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		if (mWebview != null) {
			// The WebView is destroyed before the base teardown so its resources are released
			// together with the activity.
			mWebview.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
