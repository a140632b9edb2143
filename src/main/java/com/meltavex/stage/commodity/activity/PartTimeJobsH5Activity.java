/*
 * Shows the part-time job web pages in a WebView and connects them to native screens, location,
 * dialing and push messages. onCreate picks a start address from the intent's job_type and job_id,
 * saves or deletes lock rows in JobLockDao for a logged-in user, and then lets a stored lock
 * address replace the start page; onResume does the first load once. The WebViewClient and the
 * back-key listener share isBacklock: "/wait" pages set it and clear history, "/job" pages clear
 * it, and while it is set the WebView does not go back through history. The JavaScript bridge
 * registered as "renrenfenqi" lets the page read login and location, pick a city, dial, push a
 * local message and save or redirect the locked page, posting WebView work to mhandler.
 */
package com.meltavex.stage.commodity.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.db.JobLockDao;
import com.meltavex.stage.jpush.AliasUtil;
import com.meltavex.stage.my.ui.BaseWebActivity;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.SelectCityActivity;
import com.meltavex.stage.utils.DataUtil;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PartTimeJobsH5Activity extends BaseWebActivity {
	
	private static final String TAG = "PartTimeJobsH5Activity";
	private static final String nPhone = "01234567890";								//电话
	/**
	 * Static, so it is shared by every instance; it is true between onResume and onPause, letting
	 * other code see whether this screen is in the foreground.
	 */
	public static boolean isOpenForeground = false;									// 是否打开，在前台
	/**
	 * Cleared in onCreate and on a load error; the first onPageFinished after that sets it to
	 * true.
	 */
	public boolean isFLoaded = false;												//页面是否首地址加载
	/**
	 * Gates the single initial load in onResume; a load error resets it so the next onResume loads
	 * the start address again.
	 */
	public boolean isFloadSucceed = false;											//首次加载是否已执行
	/**
	 * While true, the WebView key listener leaves a back press unconsumed instead of stepping back
	 * through web history.
	 */
	public boolean isBacklock = false;												//返回锁定
	/**
	 * Created in onCreate on the main thread; bridge methods run on the WebView's JavaScript
	 * thread, so they post WebView calls here.
	 */
	Handler mhandler = null;														//处理
	/**
	 * "0" means no job; set from the intent, setPageH5, setUrl and stored lock rows, and written
	 * into lock rows by lock().
	 */
	String str_job_id = "0";														//工作id
	/**
	 * Opened writable in onCreate and closed in onDestroy; holds per-user rows with a url, job id
	 * and label.
	 */
	public JobLockDao jobLockDao;													
	/**
	 * Start address with token and v parameters added; loaded once by onResume.
	 */
	private String loadInItHtml_5Url = "";											//加载页面地址
	/**
	 * Current page address without added parameters; it is the base for every parameterized
	 * address and the return_url of the error page.
	 */
	String loadHtml5Url = "";														//页面资源地址远程
	/**
	 * Parameterized address built by setPageH5, kept in a field so the posted Runnable can read
	 * it.
	 */
	String loadHtml_5Url = null;													

	/**
	 * Installs the back-key listener, the JavaScript bridge and the WebViewClient on mWebView;
	 * onCreate calls it before any address is built or loaded.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		// 設置返回监听
		mWebView.setOnKeyListener(new View.OnKeyListener(){
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Only the first back key-down is handled, not repeats or key-up; every other path
		        // returns false and leaves the event to the activity.
		        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN&&event.getRepeatCount() == 0){
		        	// The copied list is only used for its size in the logs.
		        	WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
		        	LogUtil.d(TAG, "****返回监听已解锁*****");
		        	if (mWebView.canGoBack()){
		        		// When locked, existing history is ignored and the key is not consumed.
		        		if (!isBacklock){
		        			mWebView.goBack();
		        			LogUtil.d(TAG, "****返回监听1*****");
		        			return true;
		        		}else{
		        			LogUtil.d(TAG, "****返回监听2*****:"+mWebBackForwardList.getSize());
		        		}
					}else{	
						LogUtil.d(TAG, "****返回监听3*****:"+mWebBackForwardList.getSize());
					}
		        }
		        return false;
		    }
		});
		// 注册html5插件
		mWebView.addJavascriptInterface(new RenrenActPlugin(this), "renrenfenqi");
		mWebView.setWebViewClient(new WebViewClient() {

			// Hides the loading view and calls the inherited isInvisible once a page has finished.
			private void dismissProgress() {
				mLoadingView.setVisibility(View.GONE);
				isInvisible();
			}

			private void showProgress() {
				mLoadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				// Records the bare loadHtml5Url, not the URL that just finished, in the inherited
				// field.
				loadrequestHtml5Url = loadHtml5Url;
				LogUtil.e(TAG, "页面加载完成获取url:"+URLDecoder.decode(url)+"\n 请求地址： "+loadrequestHtml5Url);
				// Turns automatic image loading back on if it is off, so images appear once the
				// page is done.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
				// History is only logged; the dump runs after this callback returns because it is
				// posted to the main thread.
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
				        int size = mWebBackForwardList.getSize();
				        // An empty history logs nothing.
				        if(mWebBackForwardList!=null&&size>0){
				            WebHistoryItem[] item = new WebHistoryItem[size];  
				            for(int i=0; i<size; i++){
				                item[i] = mWebBackForwardList.getItemAtIndex(i);
				                LogUtil.e(TAG, "****历史痕迹*****"+item[i].getTitle()+","+item[i].getUrl());
				            }
				            LogUtil.e(TAG, "****历史列表*****"+mWebBackForwardList.getSize());
				        }
					}
				});
				// Substring tests on the full URL, fragment included; several can match the same
				// URL.
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						// List pages drop earlier history, so back cannot return to pages before
						// the list; the lock flag is left as it is.
						if(url.contains("/list")){
							LogUtil.e(TAG, "****清除之前缓存记录*****");
							mWebView.clearHistory();
						}
						// Wait pages drop history and lock back navigation.
						if(url.contains("/wait")){
							LogUtil.e(TAG, "****清除之前缓存记录*****");
							mWebView.clearHistory();
							isBacklock = true;
						}
						// Runs after the "/wait" test, so a URL containing both "/job" and "/wait"
						// ends unlocked.
						if(url.contains("/job")){
							isBacklock = false;
						}
					}
				});
				super.onPageFinished(view, url);
				dismissProgress();
				// The toggle only runs when the flag is false, so it always ends true.
				if (!isFLoaded) {
					isFLoaded = isFLoaded ? false : true;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.e(TAG, "页面加载开始");
				showProgress();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Stops and blanks the failed page, then shows the bundled error page with the
				// bare address as return_url; for example a failed list load gives the error page
				// the list address without token or v.
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.stopLoading();
				view.clearView(); // 销毁当前错误页面已加载的内容
				LogUtil.e(TAG, "errorCode:" + errorCode);
				view.loadUrl("file:///android_asset/404.html?return_url="+loadHtml5Url);
				// Resetting both flags makes the next onResume reload loadInItHtml_5Url.
				isFLoaded = false;
				isFloadSucceed = false;
				ShowToast.showCustom(PartTimeJobsH5Activity.this, "同步失败，请稍候再试", Toast.LENGTH_SHORT);
			}
			
	        @Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	        	// 证书校验失败时不继续加载
	            handler.cancel();
	        }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String urls) {
				LogUtil.e(TAG, "页面参数:"+urls);
				if (urls.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(urls));
					startActivity(intent);
				} else if (isJobPageUrl(urls)) {
					view.loadUrl(urls);
					return super.shouldOverrideUrlLoading(view, urls);
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(urls));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						LogUtil.e(TAG, "无法打开地址:" + urls);
					}
				}
				return true;
			}
			
		});

	}

	/**
	 * 是否为兼职页面地址（可在本页面内加载）
	 * @param url
	 */
	private static boolean isJobPageUrl(String url) {
		if (url == null) {
			return false;
		}
		// Bundled asset pages, such as the error page, count as in-app.
		if (url.startsWith("file:///android_asset/")) {
			return true;
		}
		// Otherwise only the https scheme on exactly the job site's host qualifies, compared
		// case-insensitively; http on the same host, or a subdomain, is sent to another app.
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		return "https".equalsIgnoreCase(scheme)
				&& "h5.parttime.example".equalsIgnoreCase(uri.getHost());
	}

	/**
	 * 发送消息提示
	 * @param comment
	 * @param title
	 * @param message
	 * @param extras
	 */
	public static void sendMessage(Context comment,String title,String message,String extras) {
		// Sends the JPush message-received action as a local broadcast, so receivers for that
		// action get it as if it had been pushed; the parameter named comment is only the Context
		// used to send.
		Intent msgIntent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		msgIntent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
		msgIntent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		// Extras are attached only when the text parses to a non-empty JSON object; "{}" or
		// malformed text is dropped silently while title and message are still sent.
		if (!AliasUtil.isEmpty(extras)) {
			try {
				JSONObject extraJson = new JSONObject(extras);
				if (null != extraJson && extraJson.length() > 0) {
					msgIntent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
				}
			} catch (JSONException e) {

			}
		}
		comment.sendBroadcast(msgIntent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(TAG, "onActivityResult2 requestCode:" + requestCode
				+ ",resultCode:" + resultCode);
		// Request 13 comes from selectLocCity; it needs result code 200, non-null data and a true
		// "result" extra before setSwitchCity reloads the list for the chosen city.
		if (requestCode == 13 && resultCode == 200&&data!=null) {// 选择城市
			boolean result = data.getBooleanExtra(
				    "result", false);
			if(result){
				String cityid =data.getStringExtra("city_id");
				String cityName =data.getStringExtra("city_name");
				setSwitchCity(cityid, cityName);
				LogUtil.d(TAG, "选择城市 result:" + result+","+cityid+","+cityName);
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader_Container(false);
		// Bound to the main looper because onCreate runs on the main thread.
		mhandler = new Handler();
		isFLoaded = false;
		isFloadSucceed = false;
		isBacklock = false;
		str_job_id = "0";
		loadInItHtml_5Url = "";
		// Opened once per instance; onDestroy closes it.
		if(jobLockDao==null){
			jobLockDao = new JobLockDao(PartTimeJobsH5Activity.this);
			jobLockDao.openWritable();
		}
		// Needs mWebView, which it dereferences, so it comes after super.onCreate.
		initSettings();
		try{
			// Default start is page 1 of the job list for the application's current cityId.
			loadHtml5Url ="https://h5.parttime.example/#/job/list/"+mApplication.cityId+"/1";	//页面资源地址首页
			Intent intent = getIntent();
			if(getIntent()!=null){
				String job_type = intent.getStringExtra("job_type");
				String job_id = intent.getStringExtra("job_id");
				// Null values and types "0", "6" and "7" keep the default list address.
				if( job_type==null||job_id==null||"0".equals(job_type)||"6".equals(job_type)||"7".equals(job_type)){
					LogUtil.d(TAG, "未定义类型1:"+job_type);
				}else if("2".equals(job_type)||"4".equals(job_type)){//打卡
					loadHtml5Url ="https://h5.parttime.example/#/job/checkin/"+job_id; 
					isBacklock = true;
					str_job_id = new StringBuilder(String.valueOf(job_id)).toString();
					if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
						LogUtil.d(TAG, "插入锁定界面1");
						jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
								job_type, "打卡界面", loadHtml5Url, String.valueOf(job_id).toString(),true);
					}
				}else if("3".equals(job_type)){//工作提醒、取消报名
					// Type "3" opens the list unlocked but still saves a row with job id "0".
					loadHtml5Url ="https://h5.parttime.example/#/job/list/"+mApplication.cityId+"/1";
					isBacklock = false;
					if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
						LogUtil.d(TAG, "工作提醒、取消报名插入、更新锁定界面1");
						//工作提醒、取消报名活动插入、更新
						jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
								job_type, "工作提醒、取消报名界面", loadHtml5Url, "0",true);
					}
				}else if("5".equals(job_type)){//兼职评价
					// Type "5" opens the review page for job_id, locked, and saves a row.
					loadHtml5Url ="https://h5.parttime.example/#/job/review/"+job_id;
					isBacklock = true;
					str_job_id = new StringBuilder(String.valueOf(job_id)).toString();
					if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
						LogUtil.d(TAG, "兼职_评价提醒插入、更新锁定界面1");
						jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
								job_type, "评价提醒界面", loadHtml5Url, String.valueOf(job_id).toString(),true);
					}
				}else if("-1".equals(job_type)){//解锁
					// Type "-1" deletes the user's lock rows; when the delete reports true it
					// saves a list-page row, which the lock loop below skips because it contains
					// "/job/list/".
					if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
						LogUtil.d(TAG, "更新解锁界面");
						isBacklock = false;
						//更新解锁
						boolean isLock = jobLockDao.deleteJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken());
						if (mWebView!=null) {
							mWebView.clearHistory();
						}
						str_job_id = "0";
						if(isLock){
							loadHtml5Url = "https://h5.parttime.example/#/job/list/"+mApplication.cityId+"/1";
							jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
									job_type, "解锁返回首页界面", loadHtml5Url, "0",true);
						}
					}					
				}else{
					ShowToast.showCustom(this, "非法类型job type:"+job_type, Toast.LENGTH_SHORT);
					return;
				}
			}
			// The token is added only when logged in; v uses the pattern yyyyMMddHH, so its value
			// changes once an hour.
			Map<String, Object> parms_url = new HashMap<String, Object>();
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				parms_url.put("token", BaseApplication.userInfo.getToken());
			}
			parms_url.put("v", DataUtil.dateFormat(new Date(), "yyyyMMddHH"));
			loadInItHtml_5Url = JsonResolveUtils._MakeURL(loadHtml5Url,parms_url);
			
			/**
			 * 获取锁定
			 */
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				// Reads every lock row of this user and token, including one saved above in this
				// same call. Rows under the job path that are not list pages replace the start
				// address, and a later row replaces an earlier one; for example, a list row
				// followed by a check-in row ends on the check-in page.
				ArrayList<HashMap<String,Object>> job_list = jobLockDao.queryJobLocks(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(), "");
			    if(job_list!=null&&job_list.size()>0){
			    	for (int i = 0; i < job_list.size(); i++) {
			    		HashMap<String,Object> job_url = (HashMap<String, Object>) job_list.get(i);
			    		String job_lock_url = job_url.get("url").toString();
			    		//查询锁定地址,解析地址转换
			    		LogUtil.d(TAG, "查询锁定地址："+job_lock_url);
			    		// 列表页不是锁定：按当前城市打开列表
			    		if(job_lock_url.contains("https://h5.parttime.example/#/job")&&!job_lock_url.contains("/job/list/")){
				    		loadHtml5Url = job_lock_url;
				    		// A locked address gets an empty parameter map, so no token or v is
				    		// added to it.
				    		loadInItHtml_5Url = JsonResolveUtils._MakeURL(loadHtml5Url,new HashMap<String, Object>());
				    		String job_xjob_id = job_url.get("job_id").toString();
				    		// A stored job id of "0" keeps the str_job_id chosen from the intent.
				    		if(job_xjob_id!=null&&!"0".equals(job_xjob_id)){
				    			str_job_id = job_xjob_id;
				    		}
				    		LogUtil.d(TAG, "锁定界面地址:"+loadHtml5Url);
			    		}
			    	}
			    }
			    LogUtil.d(TAG, "锁定记录界面地址总数***"+job_list.size());
			}
		    LogUtil.d(TAG, "初始化地址***"+loadInItHtml_5Url);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
        LogUtil.d(TAG, "onNewIntent()_");
        // Stores the new intent for getIntent; its job_type and job_id are not parsed again here,
        // since only onCreate reads them.
        setIntent(intent);
        super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		// Closes the DAO opened in onCreate and clears WebView history before the base teardown.
		if(jobLockDao!=null){
			jobLockDao.close();
		}
		if(mWebView!=null){
			mWebView.clearHistory();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press reaching the activity always finishes it; stepping back in web history
		// happens earlier in the WebView listener, which consumes the key when it goes back.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		isOpenForeground = false;
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		isOpenForeground = true;
		LogUtil.d(TAG, "onResume()：");
		super.onResume();
		// Runs on the first resume and again after a load error reset the flag; the toggle always
		// ends true.
		if(!isFloadSucceed){
			isFloadSucceed = isFloadSucceed?false:true;
			if(mApplication!=null&&mApplication.cityName!=null&&!"".equals(mApplication.cityName)){
				ShowToast.showCustom(this, "当前城市： "+mApplication.cityName, Toast.LENGTH_SHORT);
			}else{
				ShowToast.showCustom(this, "当前城市定位中", Toast.LENGTH_SHORT);
			}
			if(mWebView!=null){
				mWebView.loadUrl(loadInItHtml_5Url);
				LogUtil.d(TAG, "加载远程网页onResume()："+loadInItHtml_5Url);
			}
		}
		LogUtil.d(TAG, "onVisible() 相对与 onResume()");
		// Relocation starts when cityId is "0", or when it is empty and isFastDoubleClick returns
		// true; isRelocating is set to mark it.
		if((mApplication!=null&&mApplication.cityId!=null&&"0".equals(mApplication.cityId))||("".equals(mApplication.cityId)&&isFastDoubleClick())){
			mApplication.requestLocation();
			mApplication.isRelocating = true;
			ShowToast.showCustom(this, "重新定位中...", Toast.LENGTH_SHORT);
			LogUtil.d(TAG, "requestLocation 重新定位中...");
		}
		// When the application's pushConnected flag is false, broadcasts JPush's connection-change
		// action with the connected extra set to true.
		if(!mApplication.pushConnected){
			Intent connect = new Intent(JPushInterface.ACTION_CONNECTION_CHANGE);
			Bundle bundle = new Bundle();
			bundle.putBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
			connect.putExtras(bundle);
			sendBroadcast(connect);
		}
	}
	
	/**
	 * 选择定位城市
	 */
	public void selectLocCity() {
		// Request code 13 is the one onActivityResult matches.
		Intent intent = new Intent(this, SelectCityActivity.class);
		startActivityForResult(intent, 13);
	}
	/**
	 * 重新设置界面
	 * @param title
	 * @param job_type
	 * @param job_id
	 */
	public final void setPageH5(String title,String job_type,String job_id){
		// Uses the same job_type mapping as onCreate on a live page, but does not consult stored
		// lock rows; types "0", "6", "7" or null values reload the current bare address with a
		// fresh token and v.
		if( job_type==null||job_id==null||"0".equals(job_type)||"6".equals(job_type)||"7".equals(job_type)){
			LogUtil.d(TAG, "未定义类型2:"+job_type);
		}else if("2".equals(job_type)||"4".equals(job_type)){//打卡
			loadHtml5Url ="https://h5.parttime.example/#/job/checkin/"+job_id;
			isBacklock = true;
			str_job_id = new StringBuilder(String.valueOf(job_id)).toString();
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				LogUtil.d(TAG, "插入锁定界面2");
				jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
						job_type, "打卡界面", loadHtml5Url, String.valueOf(job_id).toString(),true);
			}
		}else if("3".equals(job_type)){//工作提醒、取消报名
			loadHtml5Url ="https://h5.parttime.example/#/job/list/"+mApplication.cityId+"/1";
			isBacklock = false;
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				LogUtil.d(TAG, "工作提醒、取消报名插入、更新锁定界面2");
				//工作提醒、取消报名活动插入、更新
				jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
						job_type, "工作提醒、取消报名界面", loadHtml5Url, "0",true);
			}
		}else if("5".equals(job_type)){//兼职评价
			loadHtml5Url ="https://h5.parttime.example/#/job/review/"+job_id;
			isBacklock = true;
			str_job_id = new StringBuilder(String.valueOf(job_id)).toString();
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				LogUtil.d(TAG, "兼职_评价提醒插入、更新锁定界面1");
				jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
						job_type, "评价提醒界面", loadHtml5Url, String.valueOf(job_id).toString(),true);
			}
		}else if("-1".equals(job_type)){//解锁
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				LogUtil.d(TAG, "更新解锁界面");
				//更新解锁
				boolean isLock = jobLockDao.deleteJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken());
				// Unlocking clears history and resets the job id; a list-page row is saved only
				// when the delete reports true.
				isBacklock = false;
				if (mWebView!=null) {
					mWebView.clearHistory();
				}
				str_job_id = "0";
				if(isLock){
					loadHtml5Url = "https://h5.parttime.example/#/job/list/"+mApplication.cityId+"/1";
					jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
							job_type, "解锁返回首页界面", loadHtml5Url,new StringBuilder(String.valueOf("0")).toString(),true);
				}
			}					
		}else{
			// Unknown types show a toast and return without loading anything.
			ShowToast.showCustom(this, "非法指定类型job type:"+job_type, Toast.LENGTH_SHORT);
			return;
		}
		// The load is posted to mhandler, so the WebView call runs on the main thread even when
		// setPageH5 is called from another thread.
		if(mWebView!=null){
			Map<String, Object> parms_url = new HashMap<String, Object>();
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				parms_url.put("token", BaseApplication.userInfo.getToken());
			}
			parms_url.put("v", DataUtil.dateFormat(new Date(), "yyyyMMddHH"));
			loadHtml_5Url = JsonResolveUtils._MakeURL(loadHtml5Url,parms_url);;
			LogUtil.d(TAG, "setPageH5："+loadHtml_5Url);
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(loadHtml_5Url);
				}
			});
		}
	}
	/**
	 * 切换城市
	 */
	public final void setSwitchCity(String cityid,String cityName){

		// Here v uses the pattern yyyyMMddHHmm, changing each minute rather than each hour.
		Map<String, Object> parms_url = new HashMap<String, Object>();
		if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
			parms_url.put("token", BaseApplication.userInfo.getToken());
		}
		parms_url.put("v", DataUtil.dateFormat(new Date(), "yyyyMMddHHmm"));
		// loadHtml5Url is updated even without a WebView, so a later error page returns to the new
		// city's list.
		loadHtml5Url = "https://h5.parttime.example/#/job/list/"+cityid+"/1";
		if(mWebView!=null){
			String switch_citUrl = JsonResolveUtils._MakeURL(loadHtml5Url,parms_url);
			mWebView.loadUrl(switch_citUrl);
			LogUtil.d(TAG, "切换城市："+switch_citUrl);
		}
	}
	/**
	 * 拨打电话
	 * @param phone
	 */
	public void startPhone(String phone){
		// ACTION_DIAL only fills in the number on the dialer; no call is placed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phone));
        startActivity(intent);
	}
	
	/**
	 * html 5 插件服务
	 * 
	 */
	public final class RenrenActPlugin {
		/**
		 * Outer activity whose handler, WebView and fields the bridge methods use.
		 */
		final PartTimeJobsH5Activity activity;
		/**
		 * Last lock address; written by lock() on the bridge thread and again in its posted
		 * Runnable.
		 */
		String str_lock_url = "";
		public RenrenActPlugin(PartTimeJobsH5Activity activity) {
			this.activity = activity;
		}
		
		// 获取登录状态与信息
		@JavascriptInterface
		public String login() {
			// Returns JSON text built by string concatenation. When logged out it also opens
			// LoginActivity with request 14 and returns isLogin false at once, so the page has to
			// ask again after login.
			String khtml = "";
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				String token = BaseApplication.userInfo.getToken();
				khtml = "{\"client\":\"android\",\"isLogin\": true,"
						+ "\"uid\": "+BaseApplication.userInfo.getUid()+",\"token\": \""+token+"\",\"message\":\"已登录\"}";
			}else{
				khtml = "{\"client\":\"android\",\"isLogin\": false,\"message\":\"未登录\"}";
				loadrequestHtml5Url =loadHtml5Url;
				Intent intent = new Intent(activity,LoginActivity.class);//跳转登录页面
				activity.startActivityForResult(intent, 14);
				activity.overridePendingTransition(R.anim.anim_f_pons_up, R.anim.anim_nothing);
			}
			LogUtil.d(TAG, khtml+"");
			return khtml;
		}
		// 提示页面message
		@JavascriptInterface
		public void showMessage(final String message) {
			activity.mhandler.post(new Runnable() {
				@Override
				public void run() {
					if(isFastDoubleClick()){
						ShowToast.showCustom(activity, message, Toast.LENGTH_SHORT);
					}
				}
			});
			ShowToast.showCustom(activity, message, Toast.LENGTH_SHORT);
		}
		// html 引导选择城市
		@JavascriptInterface
		public void selectCity() {
			// The chosen city comes back through onActivityResult with request 13.
			activity.selectLocCity();
		}
		//html点击拨打电话
		@JavascriptInterface
		public void call(final String mphone) {
			// Dialing is posted to the main thread and happens only when isFastDoubleClick returns
			// true.
			activity.mhandler.post(new Runnable() {
				@Override
				public void run() {
					if(isFastDoubleClick()){
						activity.startPhone(mphone);
					}
				}
			});
		}
		// 获取位置信息（经纬度）
		@JavascriptInterface
		public String getLocation() {
			// The toast shows only for an empty city name, not a null one; null fields in the JSON
			// appear as the text null.
			if(mApplication.cityName!=null&&"".equals(mApplication.cityName)){
				ShowToast.showCustom(activity, "正在定位中...", Toast.LENGTH_SHORT);
			}
			 return "{\"client\":\"android\",\"location\":{\"lng\":\""+activity.mApplication.longitude+"\""+",\"lat\":\""+activity.mApplication.latitude+"\"},"
						+"\"cityID\":\""+activity.mApplication.cityId+"\",\"cityName\":\""+activity.mApplication.cityName+"\"}";		
		}
		// 设置跳转访问url
		@JavascriptInterface
		public void setUrl(final String url,String job_id) {
			// Only job_id is used; the url argument is just logged, and an empty or null job_id
			// leaves str_job_id unchanged.
			if(job_id!=null&&!"".equals(job_id)){
				activity.str_job_id = job_id;
			}
			LogUtil.d(TAG, "****htmlsetUrl**setUrl***"+url);
		}
		//点击返回上一级菜单
		@JavascriptInterface
		public void goBack(){
			// WebView calls must run on the main thread, hence the post; with no history left the
			// activity finishes, whatever isBacklock is.
			activity.mhandler.post(new Runnable() {
				@Override
				public void run() {
					LogUtil.d(TAG, "****html点击返回监听*****");
					if (activity.mWebView.canGoBack()) {
						activity.mWebView.goBack();
						LogUtil.d(TAG, "****返回上一层*****");
					}else{
						LogUtil.d(TAG, "****退出界面*****");
						activity.finish();
					}
				}
			});
		}
		//跳转指定页面
		@JavascriptInterface
		public void comment(String page){
			LogUtil.d(TAG, "****html调整指定页面*****"+page);
			// "index" reloads page 1 of the list for the current cityId and unlocks; any other
			// value only shows a toast.
			if ("index".equals(page)){
				loadHtml5Url = "https://h5.parttime.example/#/job/list/"+mApplication.cityId+"/1";
				isBacklock = false;
				if(mWebView!=null){
					activity.mhandler.post(new Runnable() {
						@Override
						public void run() {
							mWebView.loadUrl(loadHtml5Url);
						}
					});
				}
			}else{
				ShowToast.showCustom(activity, "跳转类型："+page, Toast.LENGTH_SHORT);
			}
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				String str_loadUrl = activity.loadHtml5Url;
				// The query is cut at "?v" and then at "?t", each only when found past index 0;
				// when both exist, the "?t" cut wins because it runs second.
				int xindexof3 = activity.loadHtml5Url.indexOf("?v");
				int xindexof2 = activity.loadHtml5Url.indexOf("?t");
				if(xindexof3>0){
					//截去参数部分
					str_loadUrl = activity.loadHtml5Url.substring(0, xindexof3);
				}
				if(xindexof2>0){
					//截去参数部分
					str_loadUrl =  activity.loadHtml5Url.substring(0,xindexof2);
				}
				// After "index" the address contains "/list", so a row labeled "index界面" with type
				// "0" is saved; onCreate's lock loop skips list rows.
				if(str_loadUrl.contains("/checkin")||str_loadUrl.contains("/review")||str_loadUrl.contains("/wait")||str_loadUrl.contains("/list")){
					LogUtil.d(TAG, "处理之后插入、更新锁定界面");
					jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),"0",
							(new StringBuilder(String.valueOf(page)).append("界面")).toString(), str_loadUrl, "0",true);
				}
			}	
		}
		/** -----------锁定当前界面插件-------
		 * @param islock
		 * @param url
		 */
		@JavascriptInterface
		public void lock(boolean islock,String url){
			// The flag is set at once on the bridge thread; the row is saved later in the posted
			// Runnable.
			activity.isBacklock = islock;
			str_lock_url = JsonResolveUtils._MakeURL(url,new HashMap<String, Object>());
			LogUtil.d(TAG, "锁定界面 lock："+str_lock_url);
			LogUtil.d(TAG, "锁定界面解密 lock："+URLDecoder.decode(str_lock_url));
			activity.mhandler.post(new Runnable() {
				@Override
				public void run() {
					// str_lock_url is replaced by loadHtml5Url cut at "?v" or "?t" only when one
					// is found; otherwise it keeps the address passed in. For example, a
					// loadHtml5Url of a check-in page followed by "?v=..." is saved without its
					// query.
					int xindexof3 = loadHtml5Url.indexOf("?v");
					int xindexof2 = loadHtml5Url.indexOf("?t");
					if(xindexof3>0){
						//截去参数部分
						str_lock_url = loadHtml5Url.substring(0, xindexof3);
					}
					if(xindexof2>0){
						//截去参数部分
						str_lock_url =  loadHtml5Url.substring(0,xindexof2);
					}
					// Saves only while locked and logged in, and only for check-in, review, wait
					// or list addresses, with the current str_job_id.
					if(isBacklock&&BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
						if(str_lock_url.contains("/checkin")||str_lock_url.contains("/review")||str_lock_url.contains("/wait")||str_lock_url.contains("/list")){
							jobLockDao.saveJobLock(String.valueOf(BaseApplication.userInfo.getUid()), BaseApplication.userInfo.getToken(),
									"0", "锁定界面", str_lock_url, str_job_id,isBacklock);
						}
					}
					LogUtil.d(TAG, "****html返回监听锁定状态*****"+ isBacklock);
				}
			});
		}
		/**
		 * 重新登录，获取用户信息
		 */
		@JavascriptInterface
		public void reLogin(){
			// Logs the user out first when logged in, then always opens LoginActivity with request
			// 14.
			if(BaseApplication.userInfo!=null&&BaseApplication.userInfo.isLogin()){
				BaseApplication.userInfo.logout();
				LogUtil.d(TAG, "注销之前重新登陆***");
			}
			Intent intent = new Intent(activity,LoginActivity.class);//跳转登录页面
			activity.startActivityForResult(intent, 14);
			activity.overridePendingTransition(R.anim.anim_f_pons_up, R.anim.anim_nothing);
		}
		/**
		 * 推送消息
		 * @param title
		 * @param message
		 * @param type
		 * @param job_id
		 */
		@JavascriptInterface
		public void pushMsg(final String  title,final String message,final String type,final String job_id){
			// Rejects an empty or null title or message, type "0" or "", and job_id "0" or ""; a
			// null type or job_id passes this check.
			if(title==null||"".equals(title)||message==null||"".equals(message)||"0".equals(type)||"".equals(type)||"".equals(job_id)||"0".equals(job_id)){
				ShowToast.showCustom(activity, "无效参数类型", Toast.LENGTH_SHORT);
			}else{
				// type and job_id are placed unquoted, so they must be numeric text for
				// sendMessage to parse the extras; type "2" and job_id "15" give
				// {"iconType":1,"type":2,"jobId":15}.
				String extras = "{\"iconType\":1,\"type\":"+type+",\"jobId\":"+job_id+"}";
				// Sets MainActivity.isForeground to true before the broadcast is sent.
				MainActivity.isForeground = true;
				sendMessage(activity,title, message, extras);
			}
		}
		
		/**
		 * Posts a loadUrl of the given text to the main thread; a javascript: string runs script
		 * in the current page.
		 */
		public void jsloadsave(final String javascript){
			try {
				activity.mhandler.post(new Runnable() {
					@Override
					public void run() {
						activity.mWebView.loadUrl(javascript);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
