/*
 * Shows a product page as HTML5 in a WebView, links the page's script calls to native screens, and
 * feeds product and review data back into the page. After onCreate, initView loads the page URL.
 * When the page finishes loading, it tells the page the client is Android and requests product
 * detail through initData. The handler gets the reply, passes the JSON to h5.pageInit, and then
 * requests reviews, which come back through h5.userAssess. A buy attempt without a token sets
 * isGoBuy and opens login. onResume then rebuilds the view once a token exists.
 */
package com.meltavex.stage.commodity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.CommentPageManager;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.model.DetailPage;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * H5商品详情
 */

public class HProductDetailActivity extends BaseAppActivity {
	WebView webView;
	/**
	 * Set from the "id" intent extra only inside initData, so it stays null until the first detail
	 * request.
	 */
	private String id;
	CommentPageManager goodsEvaluationxmlParser;
	public static Activity context;
	static String TAG = "HProductDetailActivity";
	/**
	 * Raised when checkout was blocked by a missing token; onResume reads it once and clears it.
	 */
	Boolean isGoBuy = false;
	/**
	 * Last parsed product detail and review JSON; each is inlined as a literal into a javascript:
	 * call.
	 */
	Object assess , result;
	

	final void gotoGoodsComments(String name) {
		Intent intent = new Intent(this, AllEvaluationActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("goodsId", id);
		startActivity(intent);
	}


	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * key 0 opens the detail text titled 商品详情, and any other key opens 配置参数. src is passed as
	 * "data" in both cases.
	 */
	final void gotoGoodsDetail(String src, int key) {
		LogUtil.d(TAG, "内容：" + src);
		Intent intent = new Intent(this, ProductDetailWebActivity.class);
		if (key == 0) {
			intent.putExtra("title", "商品详情");
			intent.putExtra("data", src);
		}
		else {
			intent.putExtra("title", "配置参数");
			intent.putExtra("data", src);
		}
		startActivity(intent);
	}

	/**
	 * 初始化评价
	 */
	final void initAppraise() {
		goodsEvaluationxmlParser = new CommentPageManager();// 商品评价
		// The review request uses code 1081, which the handler matches against msg.arg1.
		String url = GoodsApi.buildAppraiseUrl(id);
		GoodsApi.sendRequest(url,
				goodsEvaluationxmlParser.getCommentPage().getParams(), 1081, handler);
	}


	
	/**
	 * 数据请求
	 */
	final void initData(int key) {
		id = getIntent().getStringExtra("id");
		// A guest always uses code 1082. A logged-in user sends uid and token, and the caller
		// chooses the code, which the handler only acts on if it is 1082 or 1081.
		if (BaseApplication.userManager.getToken() == null) {
			String url = GoodsApi.goodsDetailUrl(id);
			GoodsApi.sendRequest(url, null, 1082, handler);
		}
		else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", BaseApplication.userManager.getUid() + ""));
			params.add(new BasicNameValuePair("token", BaseApplication.userManager.getToken()));
			LogUtil.d(TAG, "请求地址：" + GoodsApi.goodsDetailUserUrl(id));
			GoodsApi.sendRequest(GoodsApi.goodsDetailUserUrl(id), params, key, handler);
		}	
	}

	/**
	 * 数据请求失败
	 */
	final void initFailedView() {
		loadingFailed.setVisibility(View.VISIBLE);
		
		// A retry restarts the loading indicator and re-requests the detail with 1082, the code
		// the handler renders.
		loadingFailed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startLoad();
				initData(1082);
			}
		});
	}
	
	/**
	 * 页面初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// The static field keeps the latest instance, cleared when it is destroyed.
		context = this;
		// 请求加载中
		loadingLine = (LinearLayout) findViewById(R.id.loadigLine);
		loadingFailed = (RelativeLayout) findViewById(R.id.loadigFail);

		webView = (WebView) findViewById(R.id.webViewGoods);
		// 开启JavaScript支持
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// 辅助 WebView 处理Javascript 的对话框,网站图标,网站标题等等
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});

		// Each method below can be called from page script under the object name given at the end
		// of this call. Script calls do not come in on the main thread.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void goGoodsDetail(String src) {
				gotoGoodsDetail(src, 0);
			}

			// 配置参数
			@JavascriptInterface
			public void goGoodsConfiguration(String src) {
				gotoGoodsDetail(src, 1);
			}

			@JavascriptInterface
			public void goBack() {
				finish();
			}

			// 查看所有评论
			@JavascriptInterface
			public void goGoodsComments(String src) {
				gotoGoodsComments(src);
			}

			@JavascriptInterface
			public void goGoodsVerify(String orderDetail, String goodsDetail) {
				// With a token, it logs a Buy_Details analytics event and passes both strings to
				// order confirmation. Without one, it remembers the intent and sends the user to
				// login.
				if (BaseApplication.userManager.getToken() != null) {
					LogUtil.d(TAG, "请求参数：" + orderDetail + "," + goodsDetail);
					HashMap<String, String> map = new HashMap<String, String>();
			 	 	map.put("orderdetail", orderDetail);
			 	 	MobclickAgent.onEvent(HProductDetailActivity.this,"Buy_Details", map); 
					Intent intent = new Intent(HProductDetailActivity.this, OrderConfirmationActivity.class);
					intent.putExtra("orderdetail", orderDetail);
					intent.putExtra("goodsdetail", goodsDetail);
					startActivity(intent);
				}
				else {
					isGoBuy = true;
					Intent intent = new Intent(HProductDetailActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}

			// 解析错误
			@JavascriptInterface
			public void goErr() {
				Toast.makeText(HProductDetailActivity.this, "数据解析失败，请稍候再试", Toast.LENGTH_SHORT).show();
			}
		}, "renrenAct");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The detail is requested only after the page has finished loading, so the page
				// script's h5 object exists when pageInit is later called.
				webView.loadUrl("javascript:h5.client('android')");
				initData(1082);
			}
			
			@Override  
	         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
	              super.onReceivedError(view, errorCode, description, failingUrl);  
	              view.stopLoading();  
	              LogUtil.e(TAG, "errorCode:" + errorCode);
	              ShowToast.showCustom(HProductDetailActivity.this, "同步失败，请稍候再试" , Toast.LENGTH_SHORT);
	              // A static error page replaces the failed content. Its base URL is null.
	              view.loadDataWithBaseURL(null, "<html><body><h1><span style=\"color:#FF0000\">同步失败，请稍候再试</span></h1></body></html>", "text/html", "utf-8", null);  
	         } 
		});
		
		// The loading indicator starts only after the URL is queued. stopLoad in the handler ends
		// it when the 1082 reply arrives.
		webView.loadUrl(DetailPage.getUrl());
		startLoad();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// For 1082, a FAILED string or unparseable JSON both show the retry view. On success,
			// the detail is pushed first and only then are reviews requested.
			if (msg.arg1 == 1082) {
				stopLoad();
				if (!msg.obj.toString().equals(ApiConstants.FAILED)) {
					LogUtil.d(TAG , "结果：" + msg.obj.toString());
					try {
						result = new JSONObject(msg.obj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						initFailedView();
						return;
					}
					webView.loadUrl("javascript:h5.pageInit(" + result + ")");
					initAppraise();
				}
				else {
					initFailedView();
				}
			}
			else if (msg.arg1 == 1081) {// 评论
				if (!msg.obj.toString().equals(ApiConstants.FAILED)) {
					assess = goodsEvaluationxmlParser.parseCommentPage(msg.obj.toString());
					// If the review reply is not JSON, assess becomes "", so the script call runs
					// as h5.userAssess() with no argument.
					try {
						assess = new JSONObject(msg.obj.toString());
					} catch (JSONException e) {
						assess = "";
					}
					webView.loadUrl("javascript:h5.userAssess(" + assess + ")");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_h_goods);
		initView();
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared only if it still points to this instance, so a newer
		// instance's reference survives.
		if (context == this) {
			context = null;
		}
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (webView != null) {
			// pauseTimers and resumeTimers act on all WebViews in the process, not just this one.
			webView.pauseTimers();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (webView != null) {
			webView.resumeTimers();
		}
		// The flag is cleared even when login did not succeed. Only a token now present reloads
		// the page, which repeats initData with the user's credentials.
		if (isGoBuy) {
			isGoBuy = false;
			if (BaseApplication.userManager.getToken() != null) {
				loadingLine.setVisibility(View.VISIBLE);
				initView();
			}
		}
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKey;
		// Back finishes the activity straight away instead of stepping back through the WebView's
		// history.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isKey = true;
		}
		else {
			isKey = super.onKeyDown(keyCode, event);
		}
		return isKey;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
