/*
 * Base for the app's fragment activities, doing at activity level what BaseFragment does for
 * fragments. onCreate builds the shared image loader, the application handle and one reusable
 * loading dialog. Resume and pause report page start and end to Umeng under
 * getFragmentActivityName. onDestroy cancels tasks started through putAsyncTask and then drops the
 * dialog. Subclasses must also supply getActivity, which the analytics session calls receive.
 */
package com.meltavex.stage.my.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog2;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.Options;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心功能 所有的fragmentActivity 都继承的类
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * 上一次点击时间
	 */
	protected static long lastClickTime;
	private static final String TAG = "BaseFragmentActivity";
	protected BaseApplication mApplication;
	protected LoadingDialog2 mLoadingDialog;
	public ImageLoader imageLoader;
	
	/**
	 * 所有后台线程
	 */
	protected List<AsyncTask> mAsyncTasks = new ArrayList<AsyncTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(Options.imageLoaderConfiguration(this));
		}
		mApplication = (BaseApplication) this.getApplication();
		mLoadingDialog = new LoadingDialog2(this, "请求提交中");
	}

	
	public void goBack(View view){
		finish();
	}
	
	// 在后台线程清除缓存，完成后提示结果
	public static void clearAppCache(Activity mActivity) {
		final BaseApplication mApplication = (BaseApplication) mActivity
				.getApplication();
		// new Handler() binds to the calling thread's looper, so clearAppCache must be called from
		// a thread that has one, normally the main thread, and the toasts are shown there.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Toast.makeText(mApplication, "缓存清除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mApplication, "缓存清除失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new Thread() {
			public void run() {
				// what is 1 when clearCache returns and -1 when it throws, and the handler chooses
				// the toast from that value.
				Message msg = new Message();
				try {
					mApplication.clearCache();
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		}.start();
		
	}

	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		//清除网络异步线程
		clearAsyncTask();
		super.onDestroy();		
		// After this the dialog is null, and dismissLoadingDialog and showLoadingDismissDialog
		// check for that and do nothing.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}


	/**
	 * 不需要过滤的
	 * */
	public static boolean isFastDoubleClick() {
		// Returns false within 1000 ms of the last accepted call and true otherwise, and the time
		// is recorded only on true. Example: after a call accepted at 5000 ms, a call at 5800
		// returns false and keeps 5000, and one at 6001 returns true and stores 6001.
		// lastClickTime is static, so every activity shares it.
		long time = System.currentTimeMillis();
		if (time - lastClickTime <= 1000) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	protected void onPause() {
		super.onPause();
		if (null != getFragmentActivityName()) {
			MobclickAgent.onPageEnd(getFragmentActivityName());
		}
		// The session calls pass the subclass's getActivity rather than this.
		MobclickAgent.onPause(getActivity());
		LogUtil.i(TAG, "onPause() ..");
		
	}

	public void defaultFinish() {
		// Calls FragmentActivity.finish directly, so a finish override in a subclass does not run.
		super.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	protected void onResume() {
		super.onResume();
		if (null != getFragmentActivityName()) {
			MobclickAgent.onPageStart(getFragmentActivityName());
		}
		MobclickAgent.onResume(getActivity());
		LogUtil.i(TAG, "onResume() ..");
	}

	/**
	 * 调用完成后 执行动画
	 * */
	public void finish_in_bottom() {
		// super.finish is used, so a subclass's finish override does not run before the exit
		// animation is set.
		super.finish();
		overridePendingTransition(R.anim.alpha_dismiss,
				R.anim.push_bottom_out);
	}

	public void finish_in_top() {
		super.finish();
		overridePendingTransition(0,
				R.anim.push_top_out);
	}

	public abstract String getFragmentActivityName();

	public void showLoadingDialog(final String msg) {
		if (msg != null) {
			mLoadingDialog.setMessage(msg);
		}
		mLoadingDialog.show();
	}

	/**
	 * @param msg
	 * @param cancelable
	 *            是否能够取消
	 * */
	public void showLoadingDialog(final String msg, boolean cancelable) {
		if (msg != null) {
			mLoadingDialog.setMessage(msg);
		}
		
		if (cancelable) {
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// A first back press dismisses the dialog and then calls this activity's own
					// finish, so a subclass override of finish runs here. Touching outside does
					// not close the dialog.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						dialog.dismiss();
						BaseFragmentActivity.this.finish();
						return true;
					}
					return false;
				}
			});
		}
		mLoadingDialog.show();
	}

	protected void showLoadingDismissDialog(final String msg, boolean cancelable) {
		if (mLoadingDialog != null) {
			if (msg != null) {
				mLoadingDialog.setMessage(msg);
			}
			if (cancelable) {
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Back only dismisses the dialog, and the activity stays open.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							dialog.dismiss();
							return true;
						}
						return false;
					}
				});
			}
			mLoadingDialog.show();
		}
	}
	
	public void dismissLoadingDialog() {
		if(mLoadingDialog != null){
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
	}

	protected void putAsyncTask(AsyncTask task) {
		mAsyncTasks.add(task.execute((Object[]) null));
	}

	protected void clearAsyncTask() {
		for (AsyncTask task : mAsyncTasks) {
			if (task != null && !task.isCancelled())
				task.cancel(true);
		}
		mAsyncTasks.clear();
	}

	public abstract Activity getActivity();
	

}
