/*
 * Drives the account tab: once the view exists it looks up the header, profile and menu widgets,
 * sends their clicks to one onClick dispatcher, and initData shows either the logged-in or
 * logged-out panels and loads the avatar from the shared BaseApplication.user. Most menu entries
 * check that shared login state and then either open the matching activity with a request code or
 * send the user to LoginActivity tagged with "MyFragment". The bank-card entry calls
 * initCheckIdentificatoinData instead, and its HTTP callback reads the auth status to open
 * PaymentActivity or prompt for credit identification. initViews must run before initEvents,
 * because the listeners go on the fields it fills. isRefresh is shared by the click handler, the
 * lifecycle callbacks and the request callback to decide whether a loading dialog is shown.
 */
package com.meltavex.stage.my.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.db.SinInDao;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.ui.ChangePassWord;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.MoreFragmentActivity;
import com.meltavex.stage.my.ui.MyInformationActivity;
import com.meltavex.stage.my.ui.MyOrderNew;
import com.meltavex.stage.my.ui.PaymentActivity;
import com.meltavex.stage.my.ui.creditaccount.MyCreditIdentificationActivity;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.CircularImageView;
import com.meltavex.stage.views.MyDialog;
import com.meltavex.stage.views.PullScrollView;
import com.meltavex.stage.views.TurnListener;
import com.umeng.fb.FeedbackAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的界面片段
 */
public class MyNewFragment extends BaseFragment implements View.OnClickListener, TurnListener {
    private static final String TAG = "MyNewFragment";
    /** 拨打电话号码  */
    private String phoneNumber = "400-000-0000";
    private LinearLayout mLoginInfolayout;//用户登录后的视图
    private LinearLayout mMyButtonInfoLayout;//我的订单和信用认证容器
    private LinearLayout mUloginInfolayout;//用户没有登录时的视图
    private TextView user_visitor_name;//名字
    private CircularImageView mUserVisitorAvatarImg;//登录后的头像
    private CircularImageView mUserVisitorDefaultImg;//默认头像
    /**
     * Set in onAttach and used as the Context for intents, resources and RenderScript; requests
     * started through it report results to the host activity, not to this fragment.
     */
    Activity mActivity;
    private RelativeLayout mFeedbackLayout;//意见反馈
    private RelativeLayout mOrderUsLayout;//我的订单
    private LinearLayout mCreditIdentificationLayout;//个人信用
    private LinearLayout mBankLayout;//绑定银行卡
    private RelativeLayout mHeatCallLayout;//帮助热线
    private RelativeLayout mUserPasswordLayout;//修改登录密码
    private RelativeLayout mReputation_layout;//好评
    private LinearLayout mUserMyLinear;//用户信息布局
    /**
     * Filled by initViews; btn_back is made INVISIBLE, so it keeps its layout space in the title
     * bar while staying hidden.
     */
    private Button btn_back, my_login,right_btn,user_sign_in_button;
    /**
     * Cache read by newInstance, so every call after the first returns this same object.
     */
    private static MyNewFragment myFragment = null;
    /**
     * False means the next status request shows a loading dialog in onStart and dismisses it on
     * completion; onSuccess flips it to true. onViewCreated, onVisible and the bank-card click
     * reset it to false.
     */
    boolean isRefresh = false;
    private TextView mTitleTv;
    private ArrayList sinalist;
    SinInDao sdao = null;
    Calendar c = Calendar.getInstance();
    String stutitle;
    private int tempyear;
    private int tempmonth;
    private int tempday;
    private String tempym = "";

    private ImageView mBackgroundImageView = null;
    private PullScrollView mScrollView = null;

    /**  判断 认证状态  */
    private boolean IsIdentificatonState = false;

    /**
     * Results of the status request: auth_status holds "auth_info" from the response data,
     * stu_auth becomes true only when that value is 3, and stbuf1 holds the tag inserted into the
     * prompt title otherwise.
     */
    String stbuf1 = null;
    int auth_status = 0;
    boolean stu_auth = false;

    private void hideFragments(FragmentTransaction ft){

    }

    /**
     * Sends a GET with uid, token and client=android taken from BaseApplication.user, so a
     * logged-in user is required; onClick checks that before calling. Clearing stu_auth first
     * stops a true value from an earlier response carrying over into this one.
     */
    private void initCheckIdentificatoinData() {
        stu_auth = false;
        RequestParams params = new RequestParams();
        params.put("uid",BaseApplication.user.getUid());
        params.put("token", BaseApplication.user.getToken());
        params.put("client", "android");
        LogUtil.d(TAG, "参数："+params.toString());
        HttpRequests.get("https://int.installment.example/audit/v2/read/status", params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int stateCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                // Dismisses only when onStart showed the dialog, i.e. when isRefresh was still
                // false; the toast is skipped if the fragment has been detached by the time the
                // request fails.
                if (isRefresh == false)
                    dismissLoadingDialog();
                if (getActivity() != null)
                    ShowToast.showCustom(getActivity(), getActivity().getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);

            }

            @Override
            public void onStart() {
                // getResources needs an attached fragment, so the dialog is shown only while
                // attached and only for a non-refresh request.
                if (isRefresh == false && getActivity() != null)
                    showLoadingDismissDialog(getResources().getString(R.string.toast_hint), true);
                super.onStart();
            }

            @Override
            public void onSuccess(int stateCode, Header[] headers,
                                  byte[] responseBody) {
                // The dismiss happens before the detach check, so the loading dialog closes even
                // when the response arrives after the fragment has left its activity.
                if (isRefresh == false) {
                    dismissLoadingDialog();
                    isRefresh = true;
                }
                if (getActivity() == null)
                    return;
                try {
                    // Decodes the body with the platform default charset before parsing.
                    String result = new String(responseBody);

                    LogUtil.d(TAG, "result:"+result);


                    // Malformed text makes the JSONObject constructor throw JSONException, which
                    // is caught at the end and turned into the request_fail toast.
                    final JSONObject object = new JSONObject(result);

                    if (object == null) {
                        LogUtil.d(TAG, "获取json null");
                    } else {

                        // auth_status is reset and then read before the status check. A response
                        // without a "data" object leaves it at 0.
                        JSONObject objdata = object.optJSONObject("data");
                        auth_status = 0;
                        if(objdata!=null){
                            auth_status = objdata.optInt("auth_info", 0);
                        }



                        // Any status other than the string "200" shows the server's message in a
                        // non-cancelable dialog; only its positive button or the back key closes
                        // it.
                        if (!"200".equals(object.optString("status"))) {//服务端状态码
                            MyDialog.Builder builder = new MyDialog.Builder(mActivity);
                            builder.setMessage(object.optString("message"));
                            builder.setTitle(getResources().getString(R.string.warm_prompt));
                            builder.setCancelable(false);
                            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    boolean isHandler = false;
                                    // Only the first back press is handled (repeat count 0);
                                    // held-key repeats and other keys return false and pass on to
                                    // other handlers.
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        dialog.dismiss();
                                        isHandler = true;
                                    }
                                    return isHandler;
                                }
                            });
                            builder.setPositiveButton(getResources().getString(R.string.sure),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            try {
                                                // Status "-1" logs out the shared user on confirm
                                                // and opens LoginActivity through the fragment's own
                                                // startActivityForResult with code 1, so that result
                                                // comes back to this fragment.
                                                if ("-1".equals(object.optString("status"))) {//服务端状态码
                                                    BaseApplication.user.logout();
                                                    Intent loginActivity = new Intent(mActivity, LoginActivity.class);
                                                    loginActivity.putExtra("jumpName", "MyFragment");
                                                    startActivityForResult(loginActivity, 1);
                                                    mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            // Showing a dialog on a finishing activity can fail with a bad window
                            // token, so it is skipped then.
                            if(!getActivity().isFinishing())
                                builder.create().show();
                        } else {
                            // ApiResult.parse reads the same text again; its code must also be 200
                            // to reach the auth check, any other code shows its message as a
                            // toast, and a null result does nothing.
                            ApiResult apiResult = ApiResult.parse(result);
                            if (apiResult!=null) {
                                if (apiResult.getCode() == 200) {

                                    stutitle="";
                                    stbuf1="";


                                    // Example: auth_info 3 sets stu_auth and opens
                                    // PaymentActivity; auth_info 0, 1, or a response with no
                                    // "data" object (left at 0 above) sets the student tag and
                                    // shows the prompt dialog.
                                    if(auth_status==3){
                                        stu_auth = true ;
                                    }else{
                                        stbuf1 = "【学生认证】";
                                    }





                                    if(!stu_auth){
                                        // Fills identification_d02 with stbuf1 as the first
                                        // argument and an empty string as the second to build the
                                        // dialog title.
                                        stutitle = String.format(getResources().getString(R.string.identification_d02),
                                                stbuf1 , "");
                                        MyDialog.Builder TPL_Dialog = new MyDialog.Builder(getActivity());
                                        TPL_Dialog.setIcon(R.drawable.ic_dialog_asterisk);
                                        TPL_Dialog.setTitle(stutitle);
                                        TPL_Dialog.setCloseListener(new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // The supplement button opens
                                        // MyCreditIdentificationActivity from the fragment with
                                        // request code 1; the close listener only dismisses.
                                        TPL_Dialog.setPositiveButton(getResources().getString(R.string.Supplement_authentication), new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                                Intent intentReg = new Intent(getActivity(), MyCreditIdentificationActivity.class);
                                                startActivityForResult(
                                                        intentReg, 1);
                                            }
                                        });
                                        if(!getActivity().isFinishing())
                                            TPL_Dialog.createIconDialog().show();
                                    }else{
                                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                                        // Started through the host activity with request code 10,
                                        // so the host's onActivityResult receives the payment
                                        // result.
                                        mActivity.startActivityForResult(intent, 10);
                                    }
                                } else {
                                    // Appending "" means a null message still yields a string for
                                    // the toast.
                                    ShowToast.showCustom(getActivity(), apiResult.getMessage()+"", Toast.LENGTH_SHORT);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    // Both parse failures end the same way: stack trace plus a request_fail toast
                    // when still attached.
                    e.printStackTrace();
                    if (getActivity() != null)
                        ShowToast.showCustom(getActivity(), getActivity().getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                } catch (JsonParseException e) {

                    e.printStackTrace();
                    if (getActivity() != null)
                        ShowToast.showCustom(getActivity(), getActivity().getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Every view here sends clicks to onClick, which tells them apart by view id; this needs
     * initViews to have run first, or these fields are still null.
     */
    private void initEvents() {
        mUserMyLinear.setOnClickListener(this);
        mOrderUsLayout.setOnClickListener(this);
        mCreditIdentificationLayout.setOnClickListener(this);
        mBankLayout.setOnClickListener(this);
        mHeatCallLayout.setOnClickListener(this);
        mUserPasswordLayout.setOnClickListener(this);
        mReputation_layout.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        my_login.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        user_sign_in_button.setOnClickListener(this);
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initViews(View view) {
        // The title text comes from the activity's resources, so mActivity must already be set by
        // onAttach.
        mTitleTv = (TextView) view.findViewById(R.id.tv_title);
        mTitleTv.setText(mActivity.getResources().getString(R.string.home_tab_6));
        btn_back = (Button) view.findViewById(R.id.btn_back);
        btn_back.setText("返回");
        btn_back.setVisibility(View.INVISIBLE);

        mBackgroundImageView = (ImageView) view.findViewById(R.id.background_img);
        mScrollView = (PullScrollView) view.findViewById(R.id.my_new_pull_scroll_view);
        mUserVisitorAvatarImg = (CircularImageView) view.findViewById(R.id.user_visitor_avatar_img);
        mUserVisitorDefaultImg = (CircularImageView) view.findViewById(R.id.user_visitor_default_img);
        mUserMyLinear = (LinearLayout) view.findViewById(R.id.my_login_info);

        // The pull-to-refresh scroll view takes the background image as its stretchable header and
        // reports turns to onTurn.
        mScrollView.setHeader(mBackgroundImageView);
        mScrollView.setOnTurnListener(this);
        mLoginInfolayout = (LinearLayout) view.findViewById(R.id.my_login_info_layout);
        mMyButtonInfoLayout = (LinearLayout) view.findViewById(R.id.my_button_info_layout);
        mUloginInfolayout = (LinearLayout) view.findViewById(R.id.user_unlogin_info_layout);
        user_visitor_name = (TextView) view.findViewById(R.id.user_visitor_name);
        mFeedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
        mOrderUsLayout = (RelativeLayout) view.findViewById(R.id.order_us_layout);
        mCreditIdentificationLayout = (LinearLayout) view.findViewById(R.id.credit_identification_layout);
        mBankLayout = (LinearLayout) view.findViewById(R.id.userpay_verification);
        mHeatCallLayout = (RelativeLayout) view.findViewById(R.id.heat_call_layout);
        mUserPasswordLayout = (RelativeLayout) view.findViewById(R.id.user_password_layout);
        mReputation_layout = (RelativeLayout) view.findViewById(R.id.special_featured_layout);
        right_btn = (Button) view.findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("更多");
        my_login = (Button) view.findViewById(R.id.my_login_btn);
        user_sign_in_button = (Button) view.findViewById(R.id.user_sign_in_button);

    }

    //检查手机上是否安装了指定的软件
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //将包名逐一取出，放入packageNames中
        if (packageInfos != null) {
            // Gathers the name of each installed package from getInstalledPackages(0); a null list
            // leaves the collection empty, so the method returns false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 工厂方法创建实例
     *
     * @return
     */
    public static MyNewFragment newInstance() {
        // Creates the fragment only on the first call and returns that cached instance afterwards.
        if (myFragment == null) {
            myFragment = new MyNewFragment();
        }
        return myFragment;
    }

    /**
     * Targets an explicit component in another package with a market details URI; the install
     * check comes first because starting an absent explicit component throws
     * ActivityNotFoundException.
     */
    private void test(){
        // 启动360手机助手应用市场详情页
        if (isAvilible(getActivity(), "com.qihoo.appstore")) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setComponent(new ComponentName("com.qihoo.appstore", "com.qihoo.appstore.activities.SearchDistributionActivity"));
            intent1.setData(Uri.parse("market://details?id=com.paopaobeauty.meinv"));
            startActivity(intent1);
        } else {
            Toast.makeText(getActivity(), "请下载360手机助手", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * On API levels above 16 blurs the input into a new ARGB_8888 bitmap of the same size and
     * recycles the input, so callers must not reuse the bitmap they passed in; on lower levels the
     * new bitmap is returned without its pixels being filled.
     */
    @SuppressLint("NewApi")
    public Bitmap blurBitmap(Bitmap bitmap) {
        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = null;
        ScriptIntrinsicBlur blurScript = null;
        Allocation allIn = null;
        Allocation allOut = null;
        // ScriptIntrinsicBlur exists from API 17, hence the strict greater-than-16 check.
        if (Build.VERSION.SDK_INT > 16) {
            //Instantiate a new Renderscript
            rs = RenderScript.create(mActivity);
            //Create an Intrinsic Blur Script using the Renderscript
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
            allIn = Allocation.createFromBitmap(rs, bitmap);
            // The output allocation wraps outBitmap, so the blur result can be copied back into it
            // after forEach.
            allOut = Allocation.createFromBitmap(rs, outBitmap);
            //Set the radius of the blur
            blurScript.setRadius(25.f);
            //Perform the Renderscript
            blurScript.setInput(allIn);
            // Radius 25 set just above is the largest value the intrinsic blur accepts; forEach
            // writes the blurred pixels into allOut.
            blurScript.forEach(allOut);
            //Copy the final bitmap created by the out Allocation to the outBitmap
            allOut.copyTo(outBitmap);
            //recycle the original bitmap
            bitmap.recycle();
            //After finishing everything, we destroy the Renderscript.
            rs.destroy();
        }
        return outBitmap;
    }



    /**
     * Returns a fixed name string for the base class to identify this fragment.
     */
    @Override
    public String getFragmentName() {
        return "MyNewFragment";
    }

    /**
     * 初始化数据
     */

    public void initData() {
        LogUtil.d(TAG, "initData()...");
        // A null user is treated the same as logged out; the logged-in branch shows the profile
        // and button panels and hides the guest panel, and the else branch does the reverse.
        if (BaseApplication.user != null && BaseApplication.user.isLogin()) {
            try {
                // With a null name the nickname view keeps whatever text it already had.
                if (BaseApplication.user.getName() == null) {
                } else {
                    // Each view is null-checked because initData can run from onVisible before or
                    // after initViews has filled the fields.
                    if (user_visitor_name != null) {
                        user_visitor_name.setText(BaseApplication.user.getName() + "");//昵称
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(mLoginInfolayout != null)
            {
                mLoginInfolayout.setVisibility(View.VISIBLE);//登录框
            }
            if(mMyButtonInfoLayout != null)
            {
                mMyButtonInfoLayout.setVisibility(View.VISIBLE);//按钮框
            }
            if(mUloginInfolayout != null)
            {
                mUloginInfolayout.setVisibility(View.GONE);//不登录框
            }
            NetUtil.isConnnected(mActivity);
        } else {
            if(mLoginInfolayout != null)
            {
                mLoginInfolayout.setVisibility(View.GONE);//登录框
            }
            if(mMyButtonInfoLayout != null)
            {
                mMyButtonInfoLayout.setVisibility(View.GONE);//按钮框
            }
            if(mUloginInfolayout != null)
            {
                mUloginInfolayout.setVisibility(View.VISIBLE);//不登录框
            }
        }


        // A non-null avatar URL gets a bordered, white-backed avatar; a non-empty URL is loaded
        // through the inherited imageLoader, an empty one shows home_icon_01, and a null user or
        // URL falls back to the default image's border and head_default background.
        if (BaseApplication.user != null && BaseApplication.user.getAvatarUrl() != null) {
            if(mUserVisitorAvatarImg != null)
            {
                // Border width scales with AppConfig.density and is truncated. For example, 4 ×
                // 1.5 gives 6 and 4 × 1.3 gives 5.
                mUserVisitorAvatarImg.setBorderWidth((int) (4 * AppConfig.density));
                mUserVisitorAvatarImg.setBackgroundColor(getResources().getColor(R.color.text_white));
            }
            if (!"".equals(BaseApplication.user.getAvatarUrl())) {
                if(imageLoader != null)
                {
                    // Loads the image asynchronously into the avatar view with the display options
                    // from Options.getYOptions.
                    imageLoader.displayImage(BaseApplication.user.getAvatarUrl(), mUserVisitorAvatarImg, Options.getYOptions());

                }
            } else {
                if(mUserVisitorAvatarImg != null)
                {
                    mUserVisitorAvatarImg.setImageResource(R.drawable.home_icon_01);
                }
            }
        } else {
            if(mUserVisitorDefaultImg != null)
            {
                mUserVisitorDefaultImg.setBorderWidth((int) (4 * AppConfig.density));
            }
            if(mUserVisitorAvatarImg != null)
            {
                mUserVisitorAvatarImg.setBackgroundResource(R.drawable.head_default);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(TAG, "My____onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored first so every later callback that uses mActivity, including initViews and
        // onClick, has a Context.
        this.mActivity = activity;
        LogUtil.d(TAG, "My____onAttach");
    }

    @Override
    public void onClick(View v) {
        // 开启Fragment事务
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Login-gated cases share one pattern: if logged in, open the target with its own request
        // code (4 info, 8 credit, 11 password, none for orders); otherwise open LoginActivity with
        // jumpName "MyFragment", code 1 and a left-slide transition.
        switch (v.getId()) {

            case R.id.right_btn://更多
                Intent intents = new Intent(mActivity,
                        MoreFragmentActivity.class);
                // Opens the "more" screen with request code 6; this entry needs no login.
                mActivity.startActivityForResult(intents, 6);
                break;
            case R.id.my_login_info://个人信息
                // Calls isLogin directly on BaseApplication.user, so a user object must exist
                // whenever these menu items are clicked.
                if (BaseApplication.user.isLogin()) {
                    Intent intent = new Intent(mActivity, MyInformationActivity.class);
                    mActivity.startActivityForResult(intent, 4);
                } else {
                    Intent loginActivity = new Intent(mActivity,LoginActivity.class);
                    loginActivity.putExtra("jumpName", "MyFragment");
                    mActivity.startActivityForResult(loginActivity, 1);
                    mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                }
                break;
            case R.id.order_us_layout://我的订单
                if (BaseApplication.user.isLogin()) {
                    Intent intent = null;
                    intent = new Intent(mActivity, MyOrderNew.class);
                    mActivity.startActivity(intent);
                } else {
                    Intent loginActivity = new Intent(mActivity,LoginActivity.class);
                    loginActivity.putExtra("jumpName", "MyFragment");
                    mActivity.startActivityForResult(loginActivity, 1);
                    mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                }
                break;
            case R.id.credit_identification_layout://个人信用
                if (BaseApplication.user.isLogin()) {
                    Intent intent = null;
                    intent = new Intent(mActivity, MyCreditIdentificationActivity.class);
                    mActivity.startActivityForResult(intent, 8);
                } else {
                    Intent loginActivity = new Intent(mActivity,LoginActivity.class);
                    loginActivity.putExtra("jumpName", "MyFragment");
                    mActivity.startActivityForResult(loginActivity, 1);
                    mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                }
                break;
            case R.id.userpay_verification://绑定银行卡
                if (BaseApplication.user.isLogin()) {
                    // Resetting isRefresh makes the status request show its loading dialog again
                    // for this click.
                    isRefresh=false;
                    initCheckIdentificatoinData();

                } else {
                    Intent loginActivity = new Intent(mActivity,LoginActivity.class);
                    loginActivity.putExtra("jumpName", "MyFragment");
                    mActivity.startActivityForResult(loginActivity, 1);
                    mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                }
                break;
            case R.id.user_password_layout://修改密码
                if(BaseApplication.user.isLogin()) {
                    Intent intent = new Intent(mActivity, ChangePassWord.class);
                    mActivity.startActivityForResult(intent, 11);
                }else{
                    Intent loginActivity = new Intent(mActivity,LoginActivity.class);
                    loginActivity.putExtra("jumpName", "MyFragment");
                    mActivity.startActivityForResult(loginActivity, 1);
                    mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                }
                break;
            case R.id.heat_call_layout://帮助热线
                // Opens the dialer with the hotline number; no login is needed and no call
                // permission is used.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                mActivity.startActivity(intent);
                break;
            case R.id.my_login_btn://登录
                // Unlike the gated redirects, the login button sends no jumpName extra.
                Intent loginActivity = new Intent(mActivity,LoginActivity.class);
                mActivity.startActivityForResult(loginActivity, 1);
                mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
                break;
            case R.id.feedback_layout://意见反馈
                // Syncs feedback data, then enables audio feedback before opening the feedback
                // screen, so the option is set when that screen starts.
                FeedbackAgent agent = new FeedbackAgent(mActivity);
                agent.sync();
                agent.openAudioFeedback();
                agent.startFeedbackActivity();
                break;
            case R.id.special_featured_layout://好评
                try {

                    // Builds a market details URI from this app's own package name; NEW_TASK
                    // starts the store in its own task, and a device with no handler ends in the
                    // catch with a toast.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "My____onCreateView");
        // attachToRoot is false: the container supplies layout parameters, and the fragment
        // manager adds the returned view itself.
        View view = inflater
                .inflate(R.layout.my_information_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // sdao is closed only when it was set, since nothing here opens it.
        if (sdao != null) {
            sdao.close();
        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "My____onDestroyView");
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "My____onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "My____onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and listeners wired before any data is shown; initData runs now only if
        // the fragment is already user-visible, otherwise onVisible loads it later.
        initViews(view);
        initEvents();
        isRefresh = false;
        if (getUserVisibleHint()) {// 判断fragment是否可见
            initData();
        }
    }

    @Override
    protected void onVisible() {
        // Called by the base class each time the fragment becomes visible, so the panels and
        // avatar are refreshed against the current login state on every show.
        LogUtil.d(TAG, "onVisible() 相对与 onResume()");
        {
            isRefresh = false;
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "My____onPause");
    }

    @Override
    public void onTurn() {
        // Turn events from the pull scroll view are only logged.
        LogUtil.d(TAG, "onTurn()..");

    }
}
