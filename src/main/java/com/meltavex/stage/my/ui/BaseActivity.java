/*
 * Base activity for the my/ui and credit account screens. onCreate sets up the shared image loader
 * and a loading dialog, and onResume and onPause report to Umeng under the subclass's getActivity.
 * AsyncTasks started through putAsyncTask are tracked and cancelled in onDestroy before the dialog
 * is dismissed. Subclasses call the show and dismiss methods around requests, and call toLogin
 * when the login has expired.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog2;
import com.meltavex.stage.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * my/ui 和信用账户界面的基类：加载框、后台任务、统计
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Set in onCreate, so it is null before super.onCreate runs.
	 */
	protected BaseApplication mApplication;
	/**
	 * Set to null in onDestroy; the show methods need a live activity.
	 */
	protected LoadingDialog2 mLoadingDialog;
	public ImageLoader imageLoader;

	/** 所有后台任务 */
	protected List<AsyncTask> mAsyncTasks = new ArrayList<AsyncTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		imageLoader = ImageLoader.getInstance();
		// The loader is process-wide, so only the first activity initialises it.
		if (!imageLoader.isInited()) {
			imageLoader.init(Options.imageLoaderConfiguration(this));
		}
		mLoadingDialog = new LoadingDialog2(this, "请求提交中");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	@Override
	protected void onDestroy() {
		// Tasks are cancelled first, so their callbacks stop touching views that are being
		// destroyed.
		clearAsyncTask();
		super.onDestroy();
		if (mLoadingDialog != null) {
			// Dismissed here so the dialog window does not outlive the activity.
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	public abstract Activity getActivity();

	public abstract String getActivityName();

	public void showLoadingDialog(String msg) {
		// A null msg keeps the message set earlier, which starts as "请求提交中".
		if (msg != null) {
			mLoadingDialog.setMessage(msg);
		}
		mLoadingDialog.show();
	}

	/**
	 * @param cancelable 返回键关闭加载框并关闭界面
	 */
	public void showLoadingDialog(String msg, boolean cancelable) {
		showLoading(msg, cancelable, true);
	}

	/**
	 * @param cancelable 返回键只关闭加载框
	 */
	public void showLoadingDismissDialog(String msg, boolean cancelable) {
		showLoading(msg, cancelable, false);
	}

	private void showLoading(String msg, boolean cancelable, final boolean finishOnBack) {
		if (msg != null) {
			mLoadingDialog.setMessage(msg);
		}
		// With cancelable false, no key listener is set in this call.
		if (cancelable) {
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only the first press counts; the repeats of a held key are ignored.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						dialog.dismiss();
						if (finishOnBack) {
							BaseActivity.this.finish();
						}
						// Returning true consumes the back key, so the dialog's own cancel does
						// not also run.
						return true;
					}
					return false;
				}
			});
		}
		mLoadingDialog.show();
	}

	public void dismissLoadingDialog() {
		// Null-safe, so it can run after onDestroy.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	protected void putAsyncTask(AsyncTask task) {
		// 原始类型的 execute() 会传 Object[]，AsyncTask<Void, ...> 的 doInBackground 转换时出错；不传参数数组
		mAsyncTasks.add(task.execute((Object[]) null));
	}

	protected void clearAsyncTask() {
		for (AsyncTask task : mAsyncTasks) {
			if (task != null && !task.isCancelled()) {
				// cancel(true) also interrupts a running doInBackground.
				task.cancel(true);
			}
		}
		// Cleared afterwards so finished tasks are not kept.
		mAsyncTasks.clear();
	}

	/** 登录失效（status -1）：退出登录，打开登录界面（jumpName 为来源），关闭本界面 */
	protected void toLogin(String jumpName) {
		// The user is logged out before LoginActivity opens, so the login screen starts signed
		// out.
		BaseApplication.user.logout();
		Intent login = new Intent(this, LoginActivity.class);
		login.putExtra("jumpName", jumpName);
		startActivity(login);
		finish();
	}

	/** 标题栏返回按钮 */
	public void goBack(View view) {
		finish();
	}

	public void defaultFinish() {
		// Calls Activity.finish directly, so a subclass override of finish does not run.
		super.finish();
	}

	/** 关闭并从底部退出 */
	public void finish_in_bottom() {
		super.finish();
		// The exit animation must be set right after finish to apply to this transition.
		overridePendingTransition(R.anim.alpha_dismiss, R.anim.push_bottom_out);
	}
}
