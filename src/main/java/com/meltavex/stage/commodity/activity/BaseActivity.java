/*
 * Base screen built on SlidingActivity that gives subclasses shared helpers: it reports each
 * resume and pause to the MobclickAgent analytics library, launches other screens through one
 * reused Intent, and shows or hides a loading panel. Subclasses assign loadingLine and
 * loadingFailed; startLoad then shows the panel, hides the failure view and animates the panel's
 * two images, and stopLoad hides the panel and drops the image references.
 */
package com.meltavex.stage.commodity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltavex.stage.R;
import com.meltavex.stage.utils.IntentLauncher;
import com.meltavex.stage.utils.LoadingAnimator;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends SlidingActivity{
	LoadingAnimator jumper = new LoadingAnimator(300,50);
	/*头像的引用*/
	ImageView topImage;
	ImageView imageViewShadow;
	/**
	 * Created in onCreate, so startActivity(Class) only works after onCreate has run; each launch
	 * just retargets this same Intent.
	 */
	private Intent intent;
	protected LinearLayout loadingLine;
	protected RelativeLayout loadingFailed;
	
	
	public void goBack(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		intent = new Intent();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// Any exception from the analytics call is dropped, so the super call below still runs.
		try{MobclickAgent.onResume(BaseActivity.this);
		}catch(Exception e){}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		try{MobclickAgent.onPause(BaseActivity.this);
		}catch(Exception e){}
		super.onPause();
	}
	/**调用启动*/
	public void startActivity(Class cls){
		intent.setClass(this, cls);
		IntentLauncher.launch(this, intent);
	}
	
	/**加载对话框*/
	public void startLoad(){
		// Both panels are optional; a subclass that never assigns one skips its step here.
		if(loadingLine!=null) {
			loadingLine.setVisibility(View.VISIBLE);
			topImage = (ImageView)loadingLine.findViewById(R.id.loadingImage);
			imageViewShadow = (ImageView)loadingLine.findViewById(R.id.loadingImage_shadow);
			jumper.start(topImage,imageViewShadow);
		}
		if(loadingFailed!=null){
			loadingFailed.setVisibility(View.GONE);
		}
	}
	
	/**隐藏加载界面*/
	public void stopLoad(){
		topImage = null; 
		imageViewShadow = null;
		loadingLine.setVisibility(View.GONE);
	}
}
