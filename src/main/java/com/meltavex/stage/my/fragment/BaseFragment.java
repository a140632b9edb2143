/*
 * Base for the app's fragments. onAttach stores the host activity and builds the shared image
 * loader, the application handle and one loading dialog that the show and dismiss helpers reuse,
 * so those helpers need onAttach to have run first. Each resume and pause reports a page start or
 * end to the Umeng analytics agent under getFragmentName. Background tasks started through
 * putAsyncTask are kept in a list and cancelled in onDestroy. Subclasses get visibility callbacks
 * from setUserVisibleHint and a loading indicator driven by startLoad and stopLoad.
 */
package com.meltavex.stage.my.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.android.dialog.LoadingDialog2;
import com.meltavex.stage.utils.Jumper;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.Options;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//所有的fragment都继承的类
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";


    /**
     * Set by subclasses; startLoad and stopLoad only change their visibility.
     */
    protected RelativeLayout loadFailed;
    protected LinearLayout loading_line;
    ImageView topImage, imageViewShadow;
    /**
     * One Jumper is kept per fragment and reattached to the images on each startLoad call.
     */
    Jumper jumper = new Jumper(300, 50);

    protected LoadingDialog2 mLoadingDialog;

    protected BaseApplication mApplication;
    ImageLoader imageLoader;
    /**
     * fragment对应acitivity
     */
    Activity mactivity;
    /**
     * 所有后台线程
     */
    protected List<AsyncTask> mAsyncTasks = new ArrayList<AsyncTask>();

    public abstract String getFragmentName();

    public BaseFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "_onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mactivity = activity;
        LogUtil.i(TAG, "_onAttach()");
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is configured only on the first attach of
        // any fragment, and later attaches reuse that configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(Options.imageLoaderConfiguration(mactivity));
        }
        mApplication = (BaseApplication) mactivity.getApplication();
        // The dialog starts with a default message, and the show methods replace it only when they
        // are given a non-null one.
        mLoadingDialog = new LoadingDialog2(mactivity, "请求提交中");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "_onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.i(TAG, "_onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled before super.onDestroy, so cancellation is requested while the
        // fragment still exists.
        clearAsyncTask();
        super.onDestroy();
        LogUtil.i(TAG, "_onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(TAG, "_onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "_onDetach()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null name skips only the page-end event; the session pause below is still reported.
        if (null != getFragmentName()) {
            MobclickAgent.onPageEnd(getFragmentName());
        }
        MobclickAgent.onPause(getActivity());
        LogUtil.i(TAG, "_onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != getFragmentName()) {
            MobclickAgent.onPageStart(getFragmentName());
        }
        MobclickAgent.onResume(getActivity());
        LogUtil.i(TAG, "_onResume()");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "_onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "_onStop()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, "_onViewCreated()");
    }

    /**
     * Static and tied to no instance: it only logs a back press and returns true for every key
     * code, so a caller that forwards key events here always sees them as handled.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {

        // 返回键只记录日志
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.d(TAG, "按下了back键  _onBackPressed()");
        }
        return true;
    }

    /**
     * 根据可见状态回调 onVisible / onInvisible
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // The hint is read back after super stores it, so each call runs exactly one of onVisible
        // or onInvisible, even when the value did not change.
        if (this.getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 不可见/可见时的回调
     */
    protected abstract void onInvisible();

    protected abstract void onVisible();

    /**
     * 按菜单可见性显示或隐藏视图
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Before a view exists there is nothing to hide, so the call then only updates the menu
        // flag.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void showLoadingDialog(String msg) {
        if (msg != null) {
            mLoadingDialog.setMessage(msg);
        }
        mLoadingDialog.show();
    }

    /**
     * @param msg
     * @param cancelable 是否能够取消
     */
    protected void showLoadingDialog(String msg, boolean cancelable) {
        if (msg != null) {
            mLoadingDialog.setMessage(msg);
        }
        // With cancelable set, touching outside still does not close the dialog; only a first back
        // press does, and it also calls the activity's onBackPressed. The listener stays on the
        // reused dialog, so later shows keep this back behaviour.
        if (cancelable) {
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                        mactivity.onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        mLoadingDialog.show();
    }

    /**
     * Like the cancelable showLoadingDialog, but back only closes the dialog and leaves the
     * activity alone, and nothing happens if the dialog has not been built.
     */
    protected void showLoadingDismissDialog(String msg, boolean cancelable) {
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

    protected void dismissLoadingDialog() {
        // Unlike showLoadingDismissDialog, this expects mLoadingDialog to exist, that is, onAttach
        // to have run.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void putAsyncTask(AsyncTask task) {
        // execute starts the task with no parameters and returns that same task, which is what the
        // list keeps for clearAsyncTask.
        mAsyncTasks.add(task.execute((Object[]) null));
    }

    protected void clearAsyncTask() {
        for (AsyncTask task : mAsyncTasks) {
            // cancel(true) also asks for the worker thread to be interrupted, and tasks already
            // cancelled are skipped. The list is emptied afterwards either way.
            if (task != null && !task.isCancelled())
                task.cancel(true);
        }
        mAsyncTasks.clear();
    }

    /**
     * 调用完成后 执行动画
     */
    public void finish_in_bottom() {
        mactivity.finish();
        // overridePendingTransition is called right after finish, so the closing activity uses
        // these animations.
        mactivity.overridePendingTransition(R.anim.alpha_dismiss, R.anim.push_bottom_out);
    }

    public void finish_in_top() {
        mactivity.finish();
        mactivity.overridePendingTransition(0, R.anim.push_top_out);
    }

    /**
     * 开始加载
     */
    public void startLoad() {
        if (loading_line != null) {
            loading_line.setVisibility(View.VISIBLE);
            // The images are looked up on each call, so the layout held in loading_line must
            // contain imageViewYo and imageViewShadow.
            topImage = (ImageView) loading_line.findViewById(R.id.imageViewYo);
            imageViewShadow = (ImageView) loading_line
                    .findViewById(R.id.imageViewShadow);
            jumper.attachToView(topImage, imageViewShadow);
        }
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    /**
     * 停止加载
     */
    public void stopLoad() {
        topImage = null;
        imageViewShadow = null;
        // Unlike startLoad, this uses loading_line without a null check, so a subclass must have
        // set it before calling stopLoad.
        loading_line.setVisibility(View.GONE);
    }
}
