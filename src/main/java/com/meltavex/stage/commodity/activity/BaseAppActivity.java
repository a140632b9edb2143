/*
 * Base for the app's activities. It reports page start and end to MobclickAgent under the name
 * from getActivityName, keeps the application object in a static field, and offers a top loading
 * animation plus a shortcut for starting another activity. Subclasses assign loadingLine and
 * loadingFailed before calling startLoad. startLoad shows the line and attaches the jumper to its
 * two images; stopLoad hides the line again.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.utils.Jumper;
import com.meltavex.stage.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseAppActivity extends Activity {

	//加载动画
	Jumper jumper =new Jumper(300,50);
	//顶部加载动画线条
	protected LinearLayout loadingLine;
	//加载过程图片
	ImageView topImage;
	ImageView imageViewShadow;
	//父类：判断得到当前界面
	public abstract Activity getActivity();
	//父类： 获取当前activity名字
	public abstract String getActivityName();
	//引入自定义实现的BaseApplication
	public static BaseApplication mApplication;
	//加载失败线条
	protected RelativeLayout loadingFailed;
	protected RelativeLayout topLine;

	private Intent intent;

	public void goBack( View v ) {
		finish();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// One Intent is made per instance and reused by startActivity(Class), which only replaces
		// its target class.
		intent=new Intent();
		//创建的时候获取这个自定义的BaseApplication
		mApplication=( BaseApplication ) this.getApplication();
		super.onCreate( savedInstanceState );
	}

	/**
	 * 开始加载的时候调用的方法（用作页面加载动画执行）
	 */
	protected void startLoad(){
		// Both views are optional; if a subclass leaves them null, startLoad shows no animation
		// and does not touch the failure view.
		if (loadingLine!=null) {
			loadingLine.setVisibility(View.VISIBLE);
			topImage =(ImageView) loadingLine.findViewById(R.id.iv_rocket);

			imageViewShadow = (ImageView) loadingLine.findViewById(R.id.iv_rocket_shadow);
			jumper.attachToView(topImage,imageViewShadow);
		}
		if (loadingFailed!=null) {
			loadingFailed.setVisibility(View.GONE);
		}
	}

		/**
		 * 停止加载，隐藏加载动画
		 */
		protected void stopLoad() {
			topImage = null;
			imageViewShadow = null;
			loadingLine.setVisibility(View.GONE);
		}


	@Override
	protected void onPause() {
		super.onPause();
        // A null name skips the page event, but the pause is still reported for the activity.
        if(getActivityName() != null) {
        	MobclickAgent.onPageEnd(getActivityName());
        }
        MobclickAgent.onPause(getActivity());
        LogUtil.i(TAG, "onPause() ..");
	}
	@Override
	protected void onResume() {
		super.onResume();
        if(getActivityName() != null) {
        	MobclickAgent.onPageStart(getActivityName());
        }
        MobclickAgent.onResume(getActivity());
        LogUtil.i(TAG, "onResume() ..");
	}

	private static final String TAG = "BaseAppActivity";

	public void startActivity( Class o ) {
		intent.setClass(this,o);
		startActivity(intent);
	}
}
