/*
 * Hosts a web page in a WebView under a title bar, with a loading indicator and a panel shown when
 * the device is offline. onCreate sets the layout, then calls initViews, which finds the views and
 * configures the WebView, then initEvents, which attaches click and page listeners to those views.
 * The page client shows the loading view when a page starts, hides it when the page finishes, and
 * then rechecks connectivity through isInvisible. Lifecycle methods pause and resume the WebView
 * timers and report page and session events to MobclickAgent analytics. Subclasses reuse the
 * layout and restyle it through the protected and public helpers at the end.
 */
package com.meltavex.stage.my.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ResourceAsColor")
public class BaseWebActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Returned by getActivityName, so analytics page-end events and the lifecycle log lines are
	 * tagged with this value.
	 */
	private static final String TAG = "BaseWebActivity";

	public String loadHtml5Url = "";
	public String loadrequestHtml5Url = "";
	public WebView mWebView;

	/**
	 * The page client sets this to visible in onPageStarted and to gone in onPageFinished.
	 */
	public View mLoadingView;

	private Button btn_back;
	protected Button btn_right;

	/**
	 * These views belong to this instance and are assigned in initViews.
	 */
	public RelativeLayout networklayout;
	public TextView tv_error;
	public ImageView networkerror;
	protected TextView mTitleTv;

	/**
	 * Static, so every instance of this class and its subclasses shares one timestamp; it changes
	 * only when isFastDoubleClick returns true.
	 */
	protected static long lastClickTime = 0;
	private RelativeLayout my_rela_title;
	private View title_button_line_color;
	private LinearLayout baseweb_linear_header_container;

	/**
	 * Returns false if called within 1000 ms of the stored time, leaving the time unchanged;
	 * otherwise it stores now and returns true. With a stored time of 5000, a call at 5800 gives
	 * 800 ≤ 1000 and returns false, while a call at 6200 returns true and stores 6200.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD <= 1000) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	@Override
	public Activity getActivity() {
		return BaseWebActivity.this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	/**
	 * Needs initViews to have run first, because it dereferences btn_back and mWebView, which
	 * initViews assigns.
	 */
	protected void initEvents() {

		btn_back.setOnClickListener(this);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String url) {
				// Pairs with initViews: below SDK 19 image loading starts disabled and is switched
				// on here once a page finishes.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
				super.onPageFinished(webView, url);
				dismissProgress();
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				showProgress();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Reject pages whose certificate cannot be verified
				handler.cancel();
			}

			// Returning true after loading the URL here keeps every link navigation inside this
			// same WebView instead of handing it to the system.
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				webView.loadUrl(url);
				return true;
			}

			// Hiding the spinner also rechecks the network, so the offline panel can appear or
			// disappear each time a load ends.
			private void dismissProgress() {
				mLoadingView.setVisibility(View.GONE);
				isInvisible();
			}

			private void showProgress() {
				mLoadingView.setVisibility(View.VISIBLE);
			}
		});

	}

	protected void initViews() {
		my_rela_title = (RelativeLayout) findViewById(R.id.customtitleLayout);
		title_button_line_color = (View) findViewById(R.id.title_button_line_color);
		mLoadingView = (View) findViewById(R.id.progress);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_left);
		// 返回
		btn_back.setVisibility(View.VISIBLE);
		btn_right = (Button) findViewById(R.id.btn_right);

		mWebView = (WebView) findViewById(R.id.webView);

		// 给WebView设置大一些的优先级,可以提高WebView所在App的进程的优先级,使其更不容易被系统回收
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= 18) {
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
		} else {
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.getSettings().setLoadsImagesAutomatically(true);

		} else {
			// Images are enabled again once the page has finished loading
			mWebView.getSettings().setLoadsImagesAutomatically(false);

		}

		// A software layer turns off hardware acceleration for this view only.
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setGeolocationEnabled(true);

		baseweb_linear_header_container = (LinearLayout) findViewById(R.id.baseweb_linear_header_container);
		baseweb_linear_header_container.setVisibility(View.VISIBLE);

		networklayout = (RelativeLayout) findViewById(R.id.rela_net_error);
		networkerror = (ImageView) findViewById(R.id.img_net_error);
		tv_error = (TextView) findViewById(R.id.tv_error);
		networklayout.setOnClickListener(this);

		// At startup with no connection, the error panel is styled and shown over the content;
		// onClick repeats the same styling on a retry that is still offline.
		if (!NetUtil.isConnnected(this)) {
			// Offsets scale with AppConfig.density; for example 2.0 gives -100 px top padding
			// here and 20 * 2.0 = 40 px above the text.
			networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
			networkerror.setBackgroundResource(R.drawable.no_wifi);
			tv_error.setText(getResources().getString(R.string.network_error));
			tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only toggles panel visibility and the no-wifi image. It leaves the text and padding as
	 * initViews or onClick last set them.
	 */
	public void isInvisible() {

		if (!NetUtil.isConnnected(this)) {
			networkerror.setBackgroundResource(R.drawable.no_wifi);
			networklayout.setVisibility(View.VISIBLE);
		} else {
			networklayout.setVisibility(View.GONE);

		}

	}

	/**
	 * The back key closes the activity at once and does not step back through the WebView history.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Tapping the error panel is a retry. Offline, it restyles and keeps the panel visible.
		// Online, it reloads the page, and when that load finishes isInvisible hides the panel.
		case R.id.rela_net_error:
			networklayout.setVisibility(View.VISIBLE);
			if (!NetUtil.isConnnected(BaseWebActivity.this)) {
				networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
				networkerror.setBackgroundResource(R.drawable.no_wifi);
				tv_error.setText(getResources().getString(R.string.network_error));
				tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			} else {
				mWebView.reload();
			}
			break;
		case R.id.btn_left:
			// finish follows right away, so the left button closes the activity whether or not
			// there was history to go back to.
			mWebView.goBack();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 至少要放onCreate才能 setContentView
		setContentView(R.layout.common_webview_layout);
		// initViews must come before initEvents, which uses the views it assigns.
		initViews();
		initEvents();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the null check skips this if
		// initViews never assigned it.
		if (this.mWebView != null) {
			this.mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mWebView != null) {
			// pauseTimers halts JavaScript timers, layout and parsing for every WebView in the
			// process, not just this one; onResume undoes it with resumeTimers.
			mWebView.pauseTimers();
		}
		super.onPause();
		// The page-end event is skipped when a subclass returns a null name; the session pause is
		// always reported.
		if (getActivityName() != null)
			MobclickAgent.onPageEnd(getActivityName());
		MobclickAgent.onPause(getActivity());
		LogUtil.i(getActivityName(), " onPause() 2");
	}

	@Override
	protected void onResume() {

		if (mWebView != null) {
			mWebView.resumeTimers();
		}
		super.onResume();
		MobclickAgent.onResume(getActivity());
		LogUtil.i(getActivityName(), " onResume() 2");
	}

	/*******************************************
	 * 提供共有的方法：子类可以对一些View直接赋值即可
	 */

	// 设置title的
	public void setWebTitle(String title) {
		// mTitleTv is assigned in initViews, so this works only after onCreate has run.
		this.mTitleTv.setText(title);
	}

	/**
	 * Switches the title bar to the red theme: red background and divider, the left-arrow icon
	 * sized to its intrinsic bounds, white back text and orange title. It needs the views from
	 * initViews.
	 */
	protected void setBackgroudRedBar() {
		my_rela_title.setBackgroundResource(R.color.public_redbar_bg);
		Drawable drawable = getResources().getDrawable(R.drawable.my_header_btn_left_ic);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btn_back.setCompoundDrawables(drawable, null, null, null);
		btn_back.setTextColor(getResources().getColor(R.color.public_white));
		btn_back.setBackgroundResource(getResources().getColor(R.color.transparent));
		mTitleTv.setTextColor(getResources().getColor(R.color.public_orange));
		title_button_line_color.setBackgroundResource(R.color.public_redbar_bg);
	}

	/**
	 * The null check lets this be called before initViews without failing. False uses GONE, so the
	 * header also gives up its layout space.
	 */
	public void setHeader_Container(boolean b) {
		if (baseweb_linear_header_container != null) {
			if (b) {
				baseweb_linear_header_container.setVisibility(View.VISIBLE);
			} else {
				baseweb_linear_header_container.setVisibility(View.GONE);
			}
		}

	}

}
