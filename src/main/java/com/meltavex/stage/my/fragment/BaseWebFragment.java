/*
 * Provides an abstract fragment that hosts a WebView page with a toolbar, a loading overlay, a top
 * progress bar and a network-error banner. onViewCreated calls initViews, which binds the views
 * from fragment_base_web and configures the WebView. It then calls initEvents, which installs the
 * Chrome and page clients, so subclasses can call loadUrl once super.onViewCreated returns. Page
 * start shows the overlay, page finish hides it and rechecks connectivity through isInvisible, and
 * tapping the banner either redraws the offline state or reloads. Lifecycle callbacks pause and
 * resume WebView timers, report page start and end to Umeng analytics, and destroy the WebView
 * along with its view.
 */
package com.meltavex.stage.my.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public abstract class BaseWebFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = "BaseWebFragment";
	/**
	 * Static, so it is shared by every instance of this class and its subclasses: an accepted back
	 * tap in one page also throttles the next tap in another.
	 */
	protected static long lastClickTime = 0;
	public ImageView networkerror;
	public RelativeLayout networklayout;
	public TextView tv_error;
	public LinearLayout baseweb_linear_header_container;
	/**
	 * Origin checked by the geolocation prompt: only requests whose scheme and host match this URL
	 * are allowed.
	 */
	public String loadHtml5Url = "";
	public String loadrequestHtml5Url = "";
	public static final int ORDER_SERVER_OK_CODE = 1;
	/**
	 * Set to getlvHandler in initViews, which then uses it to post the WebView height adjustment.
	 */
	private Handler lvHandler = null;
	public Activity mActivity;
	public Button btn_back;
	private TextView mTitleTv;
	private RelativeLayout my_rela_title;
	public View mLoadingView;
	public WebView mWebView;
	public ProgressBar head_progressBar1;
	public TextView mLoadingText;
	private boolean mIsErrorPage = false;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; for ORDER_SERVER_OK_CODE it only reads msg.obj.
	 */
	private Handler getlvHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_SERVER_OK_CODE:
				Object ProductList = msg.obj;
				break;
			}
		}
	};

	/**
	 * Returns true only when more than 1000 ms have passed since the last accepted call, and
	 * records the time only then. For example, with the last accepted call at 5000, a call at 5800
	 * returns false and keeps 5000, while a call at 6100 returns true and stores 6100.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime <= 1000) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	/**
	 * Must run after initViews, because it dereferences btn_back and mWebView, which initViews
	 * assigns.
	 */
	protected void initEvents() {
		btn_back.setOnClickListener(this);

		/**
		 * 获取加载过程中的状态的监听器
		 */
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Host and scheme are compared case-insensitively, and a page URL without host or
				// scheme denies the request. The false third argument keeps the decision from
				// being remembered.
				Uri page = Uri.parse(loadHtml5Url);
				Uri asking = Uri.parse(origin);
				boolean allow = page.getHost() != null
						&& page.getHost().equalsIgnoreCase(asking.getHost())
						&& page.getScheme() != null
						&& page.getScheme().equalsIgnoreCase(asking.getScheme());
				callback.invoke(origin, allow, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mLoadingText.setText(newProgress + "%");

				head_progressBar1.setProgress(1000 * newProgress);
				// Below 100 the bar is shown again if an earlier page hid it, and at 100 it is
				// hidden, so each new navigation brings it back on its first progress update.
				if (newProgress < 100) {
					if (head_progressBar1.getVisibility() == head_progressBar1.GONE) {
						head_progressBar1.setVisibility(head_progressBar1.VISIBLE);
					}
				}
				head_progressBar1.setProgress(newProgress);

				if (newProgress == 100) {
					head_progressBar1.setVisibility(head_progressBar1.GONE);
				}
				LogUtil.d(TAG, "页面进度" + newProgress);
			}

			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage,
					long quota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the required size: a page needing 4 MB gets an 8 MB quota.
				quotaUpdater.updateQuota(requiredStorage * 2);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				LogUtil.d("ANDROID_LAB", "TITLE=" + title);
			}
		});

		/**
		 * 上面获取内容链接结束 接下来是内容界面的加载进度监听
		 */
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Every SSL error cancels the load, so a page with a certificate error is not
				// displayed.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.d(TAG, "页面重新加载" + url);
				// Every navigation is loaded in this same WebView, and returning true tells
				// WebView the URL has been handled here.
				view.loadUrl(url);
				return true;
			}

			/**
			 * 页面加载完毕后
			 * 
			 * @param view
			 * @param url
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				// 重新回复主动获取图片
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					// Turns image loading back on where initViews deferred it (API below 19), so
					// images load after the page text.
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
				super.onPageFinished(view, url);
				// Hides the overlay, then re-evaluates the network banner through isInvisible.
				dismissProgress();
			}

			/**
			 * 页面开始加载时
			 * 
			 * @param view
			 * @param url
			 * @param favicon
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs for every page start, including links reloaded through
				// shouldOverrideUrlLoading.
				showProgress();
			}

			private void dismissProgress() {
				mLoadingView.setVisibility(View.GONE);
				isInvisible();
			}

			private void showProgress() {
				mLoadingView.setVisibility(View.VISIBLE);
			}

		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews(View v) {


		// Must be assigned before the post below, which dereferences lvHandler.
		lvHandler = getlvHandler;
		mLoadingView = v.findViewById(R.id.progress_layout);

		mLoadingText = (TextView) v.findViewById(R.id.loading_process_dialog_progress);

		mWebView = (WebView) v.findViewById(R.id.webview);
		my_rela_title = (RelativeLayout) v.findViewById(R.id.my_rela_title);

		head_progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);
		mWebView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
		// 动态添加Webview之后进行修改布局高度的列子
		final ScrollView view = (ScrollView) v.findViewById(R.id.v_webviewbg);
		// 获取高度
		lvHandler.post(new Runnable() {

			@Override
			public void run() {
				// 获取高度 getMeasuredHeight()获取的是实际高度
				// getHeight() 需要等到屏幕显示的时候才能获取到比较的被View的高度
				int viewHeight = view.getMeasuredHeight();
				System.out.println("高度CCC：" + view.getMeasuredHeight() + ","
						+ view.getChildAt(0).getHeight());
				// Runs from the handler rather than inline, so the ScrollView height is read after
				// view creation. The WebView height is set to it, and the cast requires the
				// WebView to sit in a LinearLayout.
				android.widget.LinearLayout.LayoutParams LayoutParams = (android.widget.LinearLayout.LayoutParams) mWebView
						.getLayoutParams();

				LayoutParams.height = viewHeight;
				mWebView.setLayoutParams(LayoutParams);
			}
		});

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true); // 设置加载进来的页面自适应手机屏幕
		// This second call replaces the SINGLE_COLUMN setting above, so NARROW_COLUMNS is the
		// algorithm in effect.
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS)/* 设置网页自适应in屏幕大小 */;

		// On API 19 and later images load with the page; earlier versions start with images off,
		// and onPageFinished switches them on.
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			mWebView.getSettings().setLoadsImagesAutomatically(false);
		}

		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11 and later the WebView draws into a software layer instead of a hardware
			// one.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Private app directories hold the application cache and the database and geolocation
		// storage; getDir creates them if absent.
		String appCacheDir = getActivity()
				.getDir("cache", getActivity().MODE_PRIVATE).getPath();
		String databaseDir = getActivity().getApplicationContext()
				.getDir("database", getActivity().MODE_PRIVATE).getPath();
		System.out.println("目录：" + appCacheDir + "\n" + databaseDir);

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCachePath(appCacheDir);
		// Caps the application cache at 1024 × 1024 × 8 = 8,388,608 bytes; requests beyond it
		// reach onReachedMaxAppCacheSize.
		mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setDatabasePath(databaseDir);
		mWebView.getSettings().setGeolocationEnabled(true);
		mWebView.getSettings().setGeolocationDatabasePath(databaseDir);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		mTitleTv = (TextView) v.findViewById(R.id.base_toolbar_tv_title);
		btn_back = (Button) v.findViewById(R.id.base_toolbar_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		baseweb_linear_header_container = (LinearLayout) v.findViewById(R.id.baseweb_linear_header_container);
		networklayout = (RelativeLayout) v.findViewById(R.id.networkcheck);
		networkerror = (ImageView) v.findViewById(R.id.networkerror);
		tv_error = (TextView) v.findViewById(R.id.tv_error);
		networklayout.setOnClickListener(this);
		// When offline at creation the banner is shown with offsets scaled by AppConfig.density.
		// At 2.0 the layout gets −100 px top padding and the text 40 px.
		if (!NetUtil.isConnnected(mActivity)) {
			networklayout
					.setPadding(0, -(int) (50 * AppConfig.density), 0, 0);
			networkerror
					.setBackgroundResource(R.drawable.network_error_default_normal);
			tv_error.setText(getResources().getString(R.string.network_error));
			tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Called after every finished page. It shows the banner with the error image when offline and
	 * hides it otherwise, leaving the padding and text as initViews or onClick set them.
	 */
	public void isInvisible() {
		if (!NetUtil.isConnnected(mActivity)) {
			networkerror
					.setBackgroundResource(R.drawable.network_error_default_normal);
			networklayout.setVisibility(View.VISIBLE);
		} else {
			networklayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.d(TAG, "___onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		LogUtil.d(TAG, "___onAttach");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_toolbar_btn_back:
			// Only a tap more than one second after the last accepted one triggers a back press.
			if (isFastDoubleClick()) {
				getActivity().onBackPressed();
			}
			break;
		case R.id.networkcheck:
			networklayout.setVisibility(View.VISIBLE);
			// While offline, a tap repeats the offline layout; once connected it reloads, and the
			// following onPageFinished hides the banner through isInvisible.
			if (!NetUtil.isConnnected(mActivity)) {
				networklayout.setPadding(0,
						-(int) (50 * AppConfig.density), 0, 0);
				networkerror
						.setBackgroundResource(R.drawable.network_error_default_normal);
				tv_error.setText(getResources().getString(R.string.network_error));
				tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			}else{
				mWebView.reload();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d(TAG, "___onCreateView");
		return inflater.inflate(R.layout.fragment_base_web, container, false);
	}

	@Override
	public void onDestroyView() {
		// Stops, empties and destroys the WebView, then nulls it so onPause and onResume skip
		// their timer calls; super.onDestroyView runs only in this branch.
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
			super.onDestroyView();
		}
		LogUtil.i(getFragmentName(), " onDestroyView()");
	}

	@Override
	protected abstract void onInvisible();

	@Override
	public void onPause() {
		if (mWebView != null) {
			// pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
			// process, and onResume resumes them.
			mWebView.pauseTimers();
		}
		super.onPause();
		// Page end is reported under the subclass name from getFragmentName, pairing with
		// onPageStart in onResume.
		if (getFragmentName() != null)
			MobclickAgent.onPageEnd(getFragmentName());
		MobclickAgent.onPause(getActivity());
		LogUtil.i(getFragmentName(), " onPause() 2");
	}

	@Override
	public void onResume() {
		if (mWebView != null) {
			mWebView.resumeTimers();
		}
		super.onResume();
		if (getFragmentName() != null)
			MobclickAgent.onPageStart(getFragmentName());
		MobclickAgent.onResume(getActivity());
		LogUtil.i(getFragmentName(), " onResume() 2");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.i(getFragmentName(), " onStart() 2");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.i(getFragmentName(), " onStop()");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initViews assigns the views and WebView that initEvents wires up.
		initViews(view);
		initEvents();
	}

	@Override
	protected abstract void onVisible();

	/**
	 * 设置Header是否显示
	 * 
	 * @param isVisible
	 */
	public void setHeader_containerIshow(boolean isVisible) {
		if (isVisible) {
			baseweb_linear_header_container.setVisibility(View.VISIBLE);
		} else {
			baseweb_linear_header_container.setVisibility(View.GONE);

		}
	}

	/**
	 * 设置Back是否显示
	 * 
	 * @param isVisible
	 */
	public void setBackIshow(boolean isVisible) {
		if (isVisible) {
			btn_back.setVisibility(View.VISIBLE);
		} else {
			btn_back.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	public void setMenuVisibility(boolean isVisibleToUser) {
		super.setMenuVisibility(isVisibleToUser);
		if (getView() != null) {
			// Hides the whole fragment view while its menu is not visible and shows it again when
			// it is.
			getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
		}
	}

	public void setTitleBackground(int titlebg) {
		// A resource id of 0 leaves the title bar unchanged; any other id is applied, and the
		// title text turns white.
		if (titlebg != 0) {
			my_rela_title.setBackgroundResource(titlebg);
			mTitleTv.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Routes every visibility change to the subclass hooks onVisible or onInvisible.
		if (getUserVisibleHint()) {
			onVisible();
		} else {
			onInvisible();
		}
	}

	public void setWebTitle(String newTitleStr) {
		mTitleTv.setText(newTitleStr);
	}

	/**
	 * 标记为出错页面
	 * 
	 * @param failingUrl
	 */
	protected void showErrorPage(String failingUrl) {
		// Only sets the flag.
		mIsErrorPage = true;
	}

}
