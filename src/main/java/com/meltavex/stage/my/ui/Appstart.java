/*
 * Runs the launch screen. It shows the logo and version, shows a guide image if one is cached, and
 * asks the server for the current guide image URL on a background thread. The answer arrives
 * through handler, which either downloads and shows the image or falls back to goMain. Each path
 * that navigates finishes this activity, starting Viewpager first when GoodsApi.isFirstOpen
 * returns false. The shared flag apptexit lets only the first path that claims the screen show a
 * downloaded image or navigate through goMain.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.CommonUtil;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.Options;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Appstart extends BaseActivity {
	ImageView advertisement;
	private LinearLayout linear_bg_advertisement;
	private ImageView logo_img;
	private TextView versionTextview;//版本信息
	private ImageLoader imageLoader = null;
	protected BaseApplication mApplication = null;
	private static final String TAG="Appstart";
	private String guide_img = "http://api.installments.example/mobile/guide_img";
	String url="";
	Bitmap bitmap;
	/**
	 * True until some path claims the screen; the cached image branch, a completed download, the
	 * goMain timer and onDestroy each set it to false.
	 */
	boolean apptexit=true;
	/**
	 * Milliseconds that must pass after the start before a tap on the advertisement closes it.
	 */
	long waitTime = 3000;
	long touchTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appstart);
		mApplication = (BaseApplication) getApplication();
		imageLoader = ImageLoader.getInstance();
		// Start time for the tap check; for example, a tap at 2000 ms is ignored and one at 3500
		// ms finishes the activity.
		currentTime=System.currentTimeMillis();

		linear_bg_advertisement=(LinearLayout) findViewById(R.id.linear_bg_advertisement);
		linear_bg_advertisement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				touchTime = System.currentTimeMillis();
				if((touchTime-currentTime)>=waitTime){
					finish();
				}
			}
		});

		advertisement = (ImageView) findViewById(R.id.advertisement);
		logo_img = (ImageView) findViewById(R.id.logo_img);
		logo_img.setImageResource(R.drawable.app_logo);
		versionTextview = (TextView) findViewById(R.id.versionTextview);

		//显示已缓存的引导图
		if(mApplication!=null&&BaseApplication.preferences!=null&&BaseApplication.preferences.getGuideImgUrl()!=null&&!"".equals(BaseApplication.preferences.getGuideImgUrl())){
			String url=BaseApplication.preferences.getGuideImgUrl();
			boolean hasBitmap=false;
			File file = ImageLoader.getInstance().getDiskCache().get(url);
				if(file.exists()){
					hasBitmap=true;
				}
			if(hasBitmap){
				//本地有缓存
				apptexit=false;
				imageLoader.loadImage(url, Options.getListOptions(),new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
						finish();//加载出错
					}

					@Override
					public void onLoadingComplete(String imageUrl, View v, Bitmap loadedImage) {
						advertisement.setImageBitmap(loadedImage);
						advertisement.setVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(!GoodsApi.isFirstOpen(Appstart.this)){
									Intent intent = new Intent(Appstart.this, Viewpager.class);
									startActivity(intent);
									finish();
								}else {
									finish();
								}
							}
						}, 3000);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
			}
		}

		String versionName = CommonUtil.getAppVersion(Appstart.this);
		versionTextview.setText("版本号： "+versionName);

		// The request runs off the main thread, and its result comes back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getGuideImg();
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so its messages and posted runnables run
	 * there. msg.obj is compared as text with ApiConstants.REQUEST_FAILED; any other text goes to
	 * setData, and an empty URL leads to goMain.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
				LogUtil.d(TAG, "引导结果："+msg.obj.toString());
				url = setData(msg.obj.toString());
				if(url.equals("")){
					goMain();
				}else{
					downloadImg();
				}
			} else {
				goMain();
			}
		}
	};

	final void downloadImg() {
		if (mApplication != null && BaseApplication.preferences != null) {
			// Stores the URL first so that the next launch can take the cached branch in onCreate.
			BaseApplication.preferences.setGuideImgUrl(url);
		}
		imageLoader.loadImage(url, Options.getListOptions(),new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
				finish();
			}

			@Override
			public void onLoadingComplete(String imageUrl, View v, Bitmap loadedImage) {
				// Only the first claim shows the image; if the cached branch or goMain already
				// cleared the flag, this completion does nothing.
				if(apptexit){
					apptexit=false;
				bitmap = loadedImage;

				advertisement.setImageBitmap(loadedImage);
				// Slides the image down from one own height above its place to its place.
				Animation loadingImgAnimation= new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -1,
						Animation.RELATIVE_TO_SELF, 0);
				loadingImgAnimation.setDuration(300);
				advertisement.startAnimation(loadingImgAnimation);

				advertisement.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!GoodsApi.isFirstOpen(Appstart.this)){
							Intent intent = new Intent(Appstart.this, Viewpager.class);
							startActivity(intent);
							finish();
						}else {
							finish();
						}
					}
				}, 3000);
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});

	}

	//获取引导图
	final void getGuideImg() {
		// Without a connection no request is sent and goMain schedules the exit.
		if (NetUtil.isConnnected(Appstart.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", "1"));
			GoodsApi.sendRequestWithList(guide_img, params, 0, handler);
		} else {
			goMain();
		}
	}

	//取出图片链接
	final String setData(String obj) {
		// Returns img_url only when status is 200; for example, {"status":200,"img_url":"a"} gives
		// "a", while another status, a missing key or invalid JSON gives an empty string.
		String imgurl = "";
		JSONObject js;
		try {
			js = new JSONObject(obj);
			if (js.optInt("status") == 200) {
				imgurl=js.optString("img_url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imgurl;
	}

	long currentTime = 0;
	final void goMain() {
		// Waits 2500 ms, then navigates only if no other path has claimed the screen by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (apptexit) {
					apptexit = false;
					if (!GoodsApi.isFirstOpen(Appstart.this)) {
						Intent intent = new Intent(Appstart.this, Viewpager.class);
						startActivity(intent);
						finish();
					} else {
						finish();
					}
				}
			}
		}, 2500);
	}

	String HeadurlMainName = "";
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	protected void onDestroy() {
		// Drops the reference to the loaded image and any pending navigation.
		bitmap = null;
		apptexit = false;
		// Passing null clears every callback and message queued on handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
