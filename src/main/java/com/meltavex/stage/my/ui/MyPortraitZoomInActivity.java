/*
 * Shows one large image, whose address arrives as the "large_img" intent extra, in a pinch-zoom
 * image view with a progress bar over it. onCreate reads the intent before building the views, so
 * imageUrl is set by the time loading starts. If the extra is missing or empty, the intent check
 * shows a toast, sets RESULT_CANCELED and calls finish. initViews then starts the image loader
 * with fixed display options and two listeners. Those listeners drive the progress bar and fall
 * back to the default portrait when loading is cancelled or fails.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.meltavex.stage.R;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.RoundProgressBar;
import com.meltavex.stage.views.gesture.GestureImageView;

/**
 * <pre>
 * 我的页面展示大图页面
 * </pre>
 */
public class MyPortraitZoomInActivity extends BaseActivity implements  OnClickListener{
	
	private static final String TAG = "MyPortraitZoomInActivity";
	/**
	 * Target view for the loaded bitmap, and the view that every fallback path resets to the
	 * default portrait.
	 */
	GestureImageView information_portrait;
	ProgressBar gesture_progress_bar;
	/**
	 * Built once, on the first initViews call, and reused after that; it keeps the image in memory
	 * and on disc and stretches it to the exact view size.
	 */
	DisplayImageOptions options;
	/**图片地址*/
	private String imageUrl = "";
	
	private RoundProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.portrait_zoom_in_activity);
		initgetIntent();
		initViews();
	}

	
	private void initViews(){
		information_portrait=(GestureImageView)findViewById(R.id.information_portrait);
		gesture_progress_bar = (ProgressBar)findViewById(R.id.gesture_progress_bar);
		// Shown before any request is made; the cancel, complete and failure callbacks each hide
		// it again.
		gesture_progress_bar.setVisibility(View.VISIBLE);
		// 设置下载加载图片的配置
		if(options==null)
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.me_default_portrait)
					.showImageOnFail(R.drawable.me_default_portrait).cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
					.resetViewBeforeLoading(true)
					.displayer(new SimpleBitmapDisplayer()).build();
		if(imageUrl!=null){
			// The image loader delivers lifecycle events to the first listener and byte counts to
			// the second.
			imageLoader.displayImage(imageUrl, information_portrait, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

							information_portrait
									.setImageResource(R.drawable.me_default_portrait);
							gesture_progress_bar
									.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							gesture_progress_bar
									.setVisibility(View.GONE);
							// The bar is hidden even when no bitmap arrives; in that case the view
							// keeps whatever it showed before.
							if (loadedImage != null)
								information_portrait.setImageBitmap(loadedImage);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// Maps each failure type to a toast text; a type with no case leaves
							// message null, so no toast is shown.
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								// After an out-of-memory failure, asks the VM to collect garbage
								// before the default portrait is set.
								System.gc();
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							if (null != message) {
								ShowToast.showCustom(MyPortraitZoomInActivity.this, message
										+ "", 0);
							}
							information_portrait
									.setImageResource(R.drawable.me_default_portrait);
							gesture_progress_bar
									.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Resets the bar to 0 so that a repeated load does not start from the
							// last request's percentage.
							gesture_progress_bar
									.setProgress(0);
							gesture_progress_bar
									.setVisibility(View.VISIBLE);
						}

					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String paramString,
								View paramView, int current, int total) {
							// Float maths keeps small fractions from becoming 0: current 2048 and
							// total 8192 give 25.0, which rounds to 25. With total 0 the division
							// gives Infinity or NaN, which Math.round turns into Integer.MAX_VALUE
							// or 0.
							int progress = Math.round(100.0f * current
									/ total);
							LogUtil.d(TAG, "current:" + current
									+ ",total:" + total + "," + progress);

							// Skips values above 100, such as the Integer.MAX_VALUE from a zero
							// total, so the bar never goes past full.
							if (progress <= 100) {
								gesture_progress_bar
										.setProgress(progress);
							}
						}
					});
		}else{
			information_portrait
			.setImageResource(R.drawable.me_default_portrait);
		}
	}

	/**
	* 获取传过来的大图地址
	*/
	private void initgetIntent() {
		// Each failure path shows a toast, returns RESULT_CANCELED to the caller and finishes.
		Intent intent = getIntent();
		if (getIntent() != null) {
			if (intent.getStringExtra("large_img") != null) {
				String large_img = intent.getStringExtra("large_img");
				if (large_img.length() == 0) {
					ShowToast.showCustom(this, "大图未定义[large_img]该参数", 0);
					setResult(RESULT_CANCELED);//未定义参数时 返回无结果
					// finish does not return from onCreate, so initViews still runs afterwards
					// with imageUrl unchanged.
					finish();
				} else {
					imageUrl = large_img;
				}

			} else {
				ShowToast.showCustom(this, "请检查大图参数", 0);
				setResult(RESULT_CANCELED);//no数据 返回无结果
				finish();
			}
		} else {
			ShowToast.showCustom(this, "请检查大图参数", 0);
			setResult(RESULT_CANCELED);//no数据 返回无结果
			finish();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back id closes the screen through defaultFinish; every other id is ignored.
		case R.id.information_back:
			defaultFinish();
			break;
		default:
			break;
		}
	}
	
}
