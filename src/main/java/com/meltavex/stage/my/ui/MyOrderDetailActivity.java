/*
 * Shows the detail screen for one installment order. The header is filled first from the
 * ContentItem passed in the intent, then refreshed from the order-info request. Every resume
 * checks connectivity and calls getData. getData queues the HTTP order request, starts a
 * background lookup of the user's shipping address, and installs a placeholder status row. That
 * row is replaced by the order's track list once the response parses. For orders in status 5 or
 * 15, InitDataCommtent asks whether the goods was already reviewed and sets the top-right button
 * to match. Fields such as isRefresh, orderInfo, oneList and shippingAddressinfo carry state
 * between the UI callbacks and the background tasks.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.meltavex.stage.my.adapter.OrderStatusAdapter;
import com.meltavex.stage.my.model.Bundle2;
import com.meltavex.stage.my.model.ContentItem;
import com.meltavex.stage.my.model.GeoPoint;
import com.meltavex.stage.my.model.Metrics;
import com.meltavex.stage.my.model.PageHeader;
import com.meltavex.stage.my.model.ToggleItem;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.utils.ViewUtil;
import com.meltavex.stage.views.CustomListView;
import com.meltavex.stage.views.MyDialog;
import com.meltavex.stage.views.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back button, the review button and the network
 * error layout all go through onClick, picked by view id.
 */
public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyOrderDetailActivity";
    private Button btn_back;
    private TextView mTitleTv;
    private TextView textView;
    /**
     * Outer pull-to-refresh list; it has no adapter rows of its own, so the whole detail is shown
     * through mHeadView added as its header.
     */
    CustomListView mCustomListView;
    private View mHeadView;
    private TextView tv_order_no, tv_order_money, tv_order_down_payment, tv_order_monthly_money, tv_order_periods, tv_order_place_time;//订单信息
    private TextView tv_shipping_name, tv_shipping_phone, tv_shipping_address;//收货地址


    private TextView tv_order_job_name, tv_order_job_money, tv_orderStatus;//兼职
    private TextView product_name;//商品

    private ImageView product_img;//商品图片
    private LinearLayout linar_order_job;
    private LinearLayout my_order_detail_flowstate;
    /**
     * Status list nested inside the header view; getData sets its height by hand so every row of
     * the track shows inside the outer list.
     */
    private ListView listView;
    private OrderStatusAdapter statusAdapter;
    /**
     * Raw list of ToggleItem rows for the status adapter; putInitData and setOrderTrackList each
     * replace it with a new list rather than editing the old one.
     */
    private List oneList;
    /**
     * Last parsed order-info response; it holds the refreshed order fields and the track list.
     */
    Bundle2 orderTypeDetailInfo;
    RelativeLayout networklayout;
    ImageView networkerror;
    TextView tv_error;

    /**
     * True only while a pull-to-refresh request is running; it keeps the loading dialog from
     * showing under the pull indicator and is cleared in both onSuccess and onFailure.
     */
    boolean isRefresh = false;

    /**
     * Order passed in the intent; its number builds the request path and its fields fill the
     * header before the network answers. When null, the order path ends with an empty number and
     * the review lookup uses goods id 0.
     */
    ContentItem orderInfo = null;
    private String order_id = "";

    Button right_btn;//右上角按钮
    /**
     * Set in initViews when the order status is 5 or 15; InitDataCommtent does nothing while it is
     * false, including when onActivityResult calls it again.
     */
    boolean iscommtent = false;
    /**
     * Written by the address task's background step and read in its onPostExecute. Only a non-null
     * parse replaces it, so an address from an earlier load stays if a later one yields nothing.
     */
    PageHeader shippingAddressinfo = null;//收货地址信息
    //商品评价
    private void InitDataCommtent() {
        // Checks whether the user already reviewed this order's goods and sets the top-right
        // button to match. It runs only for reviewable orders, and the task is handed to
        // putAsyncTask.
        if (iscommtent) {
            // Declared inside the method so it can read orderInfo and change right_btn directly;
            // code_status and message carry the server's answer from doInBackground to
            // onPostExecute.
            class GetCommtentInfoTask extends AsyncTask<Void, Void, Boolean> {
                Map paramMap = null;
                GeoPoint commtentInfo;
                private int code_status = 0;
                private String message = "";

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // uid and token are turned into strings with + "", so a null token is sent as
                    // "null"; business_no is added only when orderInfo exists.
                    paramMap = new HashMap();
                    paramMap.put("uid", BaseApplication.user.getUid() + "");
                    paramMap.put("token", BaseApplication.user.getToken() + "");
                    // The goods id is placed in the review path just before "/android"; goods id
                    // 37 gives a path ending in "appraiseOne/37/android", and without orderInfo it
                    // stays 0.
                    int goods_id = 0;
                    if (orderInfo != null) {
                        goods_id = orderInfo.getGoodsId();
                        paramMap.put("business_no", orderInfo.getOrderNo() + "");
                    }
                    // 获取某个用户某个商品的评论信息
                    String commtentPath = "https://secure.installment.example/interface/v2/goods/appraiseOne/" + goods_id + "/android";
                    // GetJson runs on the background thread. A null result means no response,
                    // makes the task return false, and leads to the "判断是否评论失败！" toast.
                    String jsonString = JsonResolveUtils.GetJson(commtentPath, paramMap);
                    if (jsonString == null) {
                        return false;
                    } else {
                        try {
                            // Waits 200 ms on the background thread before parsing; an interrupt
                            // only prints a trace, and parsing goes on.
                            Thread.sleep(200);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            if (jsonString != null) {
                                JSONObject json = new JSONObject(jsonString);
                                // A missing status defaults to 0, which matches neither -1 nor 200
                                // and so ends in the message toast.
                                code_status = json.optInt("status", 0);
                                message = json.optString("message");
                                //解析数据
                                commtentInfo = JsonResolveUtils.getCommtentInfo(jsonString);
                                return true;
                            } else {
                                message = "请求服务器数据连接失败";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        // Status -1 opens a non-cancelable login dialog. Because -1 is not 200,
                        // the else branch below also shows the message toast.
                        if (code_status == -1) {//登陆过期 抛出对话框
                            MyDialog.Builder customBuilder = new MyDialog.Builder(MyOrderDetailActivity.this);
                            customBuilder.setMessage(message);
                            customBuilder.setTitle(getResources().getString(R.string.str_renren_login));
                            customBuilder.setCancelable(false);
                            // Returns true only for the first back press (repeat count 0), which
                            // closes the dialog and the screen; held-key repeats and other keys
                            // return false and pass on.
                            customBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    boolean falg = false;
                                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                        dialog.dismiss();
                                        finish();
                                        falg = true;
                                    }
                                    return falg;
                                }
                            });
                            // The positive button logs out, opens LoginActivity with jumpName
                            // "MyOrder" under request code 1, then calls finish_in_bottom; any
                            // exception is only printed.
                            customBuilder.setPositiveButton(getResources().getString(R.string.str_renren_loginnow),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            try {
                                                BaseApplication.user.logout();
                                                Intent intent = new Intent(MyOrderDetailActivity.this, LoginActivity.class);
                                                intent.putExtra("jumpName", "MyOrder");
                                                startActivityForResult(intent, 1);
                                                finish_in_bottom();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            if (!isFinishing()) {//处于后台时 避免出错
                                customBuilder.create().show();
                            }

                        }
                        // On 200 the button is made visible either way: a found review shows "已评价"
                        // and stops clicks, otherwise "评价" becomes clickable and onClick opens the
                        // review screen.
                        if (code_status == 200) {//成功 获取详情
                            if (commtentInfo != null) {//已经评论过
                                right_btn.setVisibility(View.VISIBLE);
                                right_btn.setClickable(false);
                                right_btn.setText("已评价");
                            } else {
                                right_btn.setClickable(true);
                                right_btn.setText("评价");
                                right_btn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ShowToast.showCustom(MyOrderDetailActivity.this, "" + message, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // A false result covers both a missing response and any exception while
                        // parsing.
                        ShowToast.showCustom(MyOrderDetailActivity.this, "判断是否评论失败！", Toast.LENGTH_SHORT);
                    }
                }
            }
            GetCommtentInfoTask getCommtentInfo = new GetCommtentInfoTask();
            putAsyncTask(getCommtentInfo);
        }
    }


    //    网络获取数据
    final void getData() {
        // Loads everything the screen shows in one call: it queues the order-info request, starts
        // the address task, and installs a placeholder status row. The HTTP callbacks and the
        // address task finish later and overwrite the parts they cover.
        Map paramMap = null;
        try {
            // Both values are turned into strings with + "", so a null uid or token is sent as the
            // text "null".
            paramMap = new HashMap();
            paramMap.put("uid", BaseApplication.user.getUid() + "");
            paramMap.put("token", BaseApplication.user.getToken() + "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Without orderInfo the path ends with an empty order number.
        String orderNo = "";
        if (orderInfo != null) {
            orderNo = orderInfo.getOrderNo();//订单编号
        }
        // 获取订单详细信息
        String path = "https://api.installment.example/order_info/" + orderNo;
        // uid and token go as request params to the order path through HttpRequests.get; results
        // come back through the handler's callbacks below.
        RequestParams params = new RequestParams();
        params.put("uid", paramMap.get("uid"));
        params.put("token", paramMap.get("token"));
        HttpRequests.get(path, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // isRefresh is read before it is reset: a pull refresh never showed the
                        // loading dialog, so only a normal load dismisses it.
                        if (!isRefresh) {
                            dismissLoadingDialog();
                        }
                        isRefresh = false;
                        mCustomListView.onRefreshComplete();
                        // Negative top padding of scaleX × 20 pixels, cast to int; with scaleX 1.5
                        // the error layout moves up by 30 px. The empty-result case below uses a
                        // positive scaleX × 5.
                        networklayout.setPadding(0, -(int) (AppConfig.scaleX * 20), 0, 0);
                        networkerror.setBackgroundResource(R.drawable.error_icon_network);
                        tv_error.setText(getResources().getString(R.string.str_net_error));
                        tv_error.setPadding(0, (int) (AppConfig.scaleX * 20), 0, 0);
                        tv_error.setTextColor(Color.parseColor("#a3a3a3"));

                        networklayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        // A pull refresh already shows the list's own indicator, so the loading
                        // dialog appears only for normal loads, such as those from onResume or the
                        // error layout.
                        if (!isRefresh) {//非下拉刷新时显示加载框
                            showLoadingDialog(getResources().getString(R.string.str_refresh), true);
                        }
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
// 隐藏加载框
                        if (!isRefresh) {
                            dismissLoadingDialog();
                        }
                        // A success clears any earlier network or empty-result message before the
                        // body is checked.
                        tv_error.setText("");
                        networklayout.setVisibility(View.GONE);
                        // Pull-to-refresh mode ends on success or failure. onRefreshComplete is called
                        // on every success, whether or not a pull started the request.
                        if (isRefresh) {
                            isRefresh = false;
                        }
                        mCustomListView.onRefreshComplete();
                        try {
                            String contentString = new String(responseBody);
                            JSONObject json = new JSONObject(contentString);
                            if (json == null) {
                                LogUtil.d(TAG, "获取json null");
                            } else {
//请求失败
                                if (!"200".equals(json.optString("status"))) {
                                    // Any non-200 status shows this dialog with the server message
                                    // under the login title. The positive button always dismisses
                                    // it, but it logs out and opens LoginActivity only when the
                                    // status is "-1".
                                    MyDialog.Builder customBuilder = new MyDialog.Builder(MyOrderDetailActivity.this);
                                    customBuilder.setMessage(json.optString("message"));
                                    customBuilder.setTitle(getResources().getString(R.string.str_renren_login));
                                    customBuilder.setCancelable(false);
                                    customBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            boolean falg = false;
                                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                                dialog.dismiss();
                                                finish();
                                                falg = true;
                                            }
                                            return falg;
                                        }
                                    });
                                    customBuilder.setPositiveButton(getResources().getString(R.string.str_renren_loginnow),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    try {
                                                        if ("-1".equals(json.optString("status"))) {//-1 用户未登录
                                                            BaseApplication.user.logout();
                                                            Intent intent = new Intent(MyOrderDetailActivity.this, LoginActivity.class);
                                                            intent.putExtra("jumpName", "MyOrder");
                                                            startActivityForResult(intent, 1);
                                                            finish_in_bottom();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                    if (!isFinishing()) {//处于后台时 避免出错
                                        customBuilder.create().show();
                                    }
                                } else {
//成功
                                    orderTypeDetailInfo = JsonResolveUtils.getOrderDetailInfo(contentString);
                                    if (orderTypeDetailInfo != null) {
                                        LogUtil.d(TAG, "请求订单详细");
                                        if (orderTypeDetailInfo.getOrderInfo() != null) {
                                            // Header fields and the track list are each applied
                                            // only when present, so a response missing one part
                                            // leaves that part as it was.
                                            setOrderDetailInfo(orderTypeDetailInfo.getOrderInfo());
                                        }
                                        if (orderTypeDetailInfo.getTrackList() != null) {
                                            setOrderTrackList(orderTypeDetailInfo.getTrackList());
                                        }

                                    } else {
                                        // Empty-icon state: the server answered 200 but no order
                                        // detail could be built from the body.
                                        networklayout.setPadding(0, (int) (AppConfig.scaleX * 5), 0, 0);
                                        networkerror.setBackgroundResource(R.drawable.error_icon_empty);
                                        tv_error.setPadding(0, (int) (AppConfig.scaleX * 20), 0, 0);
                                        tv_error.setText(getResources().getString(R.string.str_order_error));
                                        networklayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                });


        // 根据用户uid获取收货地址
        class GetShippingAddressTask extends AsyncTask<Void, Void, Boolean> {
            /**
             * Address task state: the params it sends, plus the status and message passed from
             * doInBackground to onPostExecute.
             */
            Map paramMap = null;
            private int code_status = 0;
            private String message = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                paramMap = new HashMap();
                paramMap.put("uid", BaseApplication.user.getUid() + "");
                paramMap.put("token", BaseApplication.user.getToken() + "");
                String commtentPath = "https://api.installment.example/address";
                // Sends the same uid and token; the address is parsed only when the status is 200.
                String jsonString = JsonResolveUtils.GetJson(commtentPath, paramMap);
                try {
                    if (jsonString != null) {
                        JSONObject json = new JSONObject(jsonString);
                        code_status = json.optInt("status", 0);
                        message = json.optString("message");
                        //获取数据成功
                        if (code_status == 200) {
                            PageHeader shippingAddress = JsonResolveUtils.getShippingAddressInfo(jsonString);//解析数据
                            if (shippingAddress != null) {
                                shippingAddressinfo = shippingAddress;
                            }
                        }
                        // Returns true whenever the body parses as JSON, whatever the status; only
                        // a null response or a parse exception returns false.
                        return true;
                    } else {
                        message = "请求服务器数据连接失败";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    // Applies shippingAddressinfo even when this run's status was not 200, so an
                    // address from an earlier load is shown again alongside the error toast.
                    if (shippingAddressinfo != null) {
                        setshippingAddress(shippingAddressinfo);
                    }
                    if (code_status != 200) {
                        ShowToast.showCustom(MyOrderDetailActivity.this, "" + message, Toast.LENGTH_SHORT);
                    }
                } else {
                    ShowToast.showCustom(MyOrderDetailActivity.this, "收货地址查询失败！", Toast.LENGTH_SHORT);
                }
            }
        }
        // Started after the HTTP request is queued, so the order request and the address request
        // run independently and either may finish first.
        GetShippingAddressTask getShippingAddressTask = new GetShippingAddressTask();
        putAsyncTask(getShippingAddressTask);
        // putInitData sets oneList to one placeholder row; when the order response parses,
        // setOrderTrackList replaces it with the real track.
        putInitData();
        statusAdapter.setDataResour(oneList);
        if (statusAdapter != null) {
            // When the adapter has rows, the nested list's height is set to the total ViewUtil
            // measures from those rows, so all of them show inside the outer list's header; with
            // no rows the height is left alone.
            int count = statusAdapter.getCount();
            if (count > 0) {//防止出现空列表的情况 撑开高度
                int totalHeight = ViewUtil.setListViewHeightBasedOnChildren1(listView);
                ViewGroup.LayoutParams params1 = listView.getLayoutParams();
                params1.height = totalHeight;
                listView.setLayoutParams(params1);
            }
        }
        statusAdapter.notifyDataSetChanged();

    }

    /**
     * Called from onResume on every resume. Offline, it shows the wifi error and makes no request;
     * online, it runs getData. The same offline block appears in the refresh listener and in the
     * error-layout click.
     */
    private void initData() {
        //网络判断
        if (!NetUtil.isConnnected(MyOrderDetailActivity.this)) {//没有网络
            networklayout.setPadding(0, (int) (AppConfig.scaleX * 20), 0, 0);
            networkerror.setBackgroundResource(R.drawable.error_icon_wifi);
            tv_error.setText(getResources().getString(R.string.str_error_net));
            tv_error.setPadding(0, (int) (AppConfig.scaleX * 20), 0, 0);
            tv_error.setTextColor(Color.parseColor("#a3a3a3"));
            networklayout.setVisibility(View.VISIBLE);
        } else {
            getData();
        }

    }


    /**
     * Routes the three click targets to onClick.
     */
    private void initEvents() {

        right_btn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the button is made unclickable after it;
        // InitDataCommtent re-enables it only when no review is found.
        right_btn.setClickable(false);
        btn_back.setOnClickListener(this);
        // A tap on the error layout retries the load through onClick.
        networklayout.setOnClickListener(this);
    }

    /**
     * Must run after setContentView. It reads the intent, builds the header and refresh listener,
     * fills the header from orderInfo, starts the review check for reviewable orders, and creates
     * the status adapter.
     */
    private void initViews() {
        mTitleTv = (TextView) findViewById(R.id.titleTv);
        mTitleTv.setText("订单详细");
        textView = (TextView) findViewById(R.id.txt_outphono);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        right_btn = (Button) findViewById(R.id.right_btn);
        right_btn.setText("评价");
        right_btn.setTextColor(Color.parseColor("#f44e50"));
        // INVISIBLE keeps the button's space in the title bar while it stays hidden until the
        // review check answers.
        right_btn.setVisibility(View.INVISIBLE);


        Intent getIntentData = getIntent();
        if (getIntentData != null) {
            // orderInfo and order_id are read only when present, so otherwise they keep their
            // defaults of null and "".
            if (getIntentData.getSerializableExtra("orderInfo") != null) {
                orderInfo = (ContentItem) getIntentData.getSerializableExtra("orderInfo");
            }
            if (getIntentData.getStringExtra("order_id") != null) {
                order_id = getIntentData.getStringExtra("order_id");
            }
        }


        mCustomListView = (CustomListView) findViewById(R.id.list_customlistview);
//初始化头部列表
        mHeadView = getLayoutInflater().inflate(R.layout.fragment_my_order_detail_item, null);
        tv_order_no = (TextView) mHeadView.findViewById(R.id.tv_order_no);//订单编号
        tv_order_money = (TextView) mHeadView.findViewById(R.id.tv_order_money);//分期金额
        tv_orderStatus = (TextView) mHeadView.findViewById(R.id.tv_orderStatus);//订单状态


        tv_order_down_payment = (TextView) mHeadView.findViewById(R.id.tv_order_down_payment);//首付金额
        tv_order_monthly_money = (TextView) mHeadView.findViewById(R.id.tv_order_monthly_money);//分月金额
        tv_order_periods = (TextView) mHeadView.findViewById(R.id.tv_order_periods);//分期期数
        linar_order_job = (LinearLayout) mHeadView.findViewById(R.id.linar_order_job);//兼职布局
        tv_order_job_name = (TextView) mHeadView.findViewById(R.id.tv_order_job_name);//兼职名称
        tv_order_job_money = (TextView) mHeadView.findViewById(R.id.tv_order_job_money);//兼职收益

        tv_order_place_time = (TextView) mHeadView.findViewById(R.id.tv_order_place_time);//下单时间
        product_img = (ImageView) mHeadView.findViewById(R.id.product_img);//商品图片
        product_name = (TextView) mHeadView.findViewById(R.id.product_name);//商品名称

        product_img.setOnClickListener(new View.OnClickListener() {//加上点击事件 查看大图
            @Override
            public void onClick(View v) {

                // Opens the zoom screen only for a non-empty image URL. It uses request code 1,
                // the same code onActivityResult checks for review results.
                if (orderInfo != null && orderInfo.getImageUrl() != null && !orderInfo.getImageUrl().equals("")) {
                    try {
                        Intent intent = new Intent(MyOrderDetailActivity.this, MyPortraitZoomInActivity.class);
                        intent.putExtra("large_img", orderInfo.getImageUrl());
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        //收货地址
        tv_shipping_name = (TextView) mHeadView.findViewById(R.id.tv_shipping_name);
        tv_shipping_phone = (TextView) mHeadView.findViewById(R.id.tv_shipping_phone);
        tv_shipping_address = (TextView) mHeadView.findViewById(R.id.tv_shipping_address);


        my_order_detail_flowstate = (LinearLayout) mHeadView.findViewById(R.id.my_order_detail_flowstate);//订单流转状态
        // Bottom padding of density × 40 pixels; a density of 2.0 gives 80 px below the status
        // area.
        my_order_detail_flowstate.setPadding(0, 0, 0, (int) (AppConfig.density * 40));
        listView = (ListView) mHeadView.findViewById(R.id.list_order_status);
        // The error views come from the activity layout, not from the header, so they sit outside
        // the scrolling list.
        networklayout = (RelativeLayout) findViewById(R.id.layout_networkerror);//网络错误提示

        networkerror = (ImageView) findViewById(R.id.image_networkerro);//网络错误提示
        tv_error = (TextView) findViewById(R.id.txterror);//网络错误提示


        mCustomListView.addHeaderView(mHeadView);
        mCustomListView.setCanLoadMore(false);
        // The outer list gets no adapter and load-more is off; pull-to-refresh is its only list
        // behavior.
        mCustomListView.setAdapter(null);
        // Offline, the refresh ends at once and the wifi error is shown. Online, isRefresh is set
        // before getData, so onStart skips the loading dialog.
        mCustomListView.setOnRefreshListener(new RefreshListener() {//下拉刷新
            @Override
            public void onRefresh() {

                if (!NetUtil.isConnnected(MyOrderDetailActivity.this)) {//没有网络判断
                    networklayout.setPadding(0, (int) (AppConfig.scaleX * 20), 0, 0);
                    networkerror.setBackgroundResource(R.drawable.error_icon_wifi);
                    tv_error.setText(getResources().getString(R.string.str_error_net));
                    tv_error.setPadding(0, (int) (AppConfig.scaleX * 20), 0, 0);
                    tv_error.setTextColor(Color.parseColor("#a3a3a3"));
                    networklayout.setVisibility(View.VISIBLE);
                    mCustomListView.onRefreshComplete();

                } else {
                    isRefresh = true;
                    getData();
                }
            }

        });


//        默认加载数据
        if (orderInfo != null) {//此处设置orderInfo的数据 作为订单详情的基本 网络获取内容填充
            // Each value is prefixed with "￥" or joined with "", so a null field shows as "null"
            // instead of failing.
            tv_order_no.setText(orderInfo.getOrderNo() + "");//订单编号
            tv_order_money.setText("￥" + orderInfo.getOrderMoney());//分期金额
            tv_order_down_payment.setText("￥" + orderInfo.getDownPayment());//首付金额
            tv_order_monthly_money.setText("￥" + orderInfo.getMonthlyMoney());//分月金额
            tv_order_periods.setText(orderInfo.getPeriods() + "");//分期期数
            tv_order_place_time.setText(orderInfo.getPlaceTime() + "");//下单时间
            product_name.setText(orderInfo.getProductName() + "");//商品名称
            tv_orderStatus.setText(orderInfo.getStatusText());
            // The job row shows only for jobFlag 1. Type 2 shows an amount and any other type
            // shows days; with jobFlag 1 but no job info, the row shows its layout text.
            if (orderInfo.getJobFlag() == 1) {//兼职布局
                if (orderInfo.getJobInfo() != null) {
                    Metrics metrics = orderInfo.getJobInfo();

                    if (metrics.getType() == 2) {
                        tv_order_job_name.setText("兼职金额：");
                        tv_order_job_money.setText(metrics.getMoney() + "");
                    } else {
                        tv_order_job_name.setText("兼职天数：");
                        tv_order_job_money.setText(metrics.getDays() + "");
                    }
                }
                linar_order_job.setVisibility(View.VISIBLE);
            } else {//不显示
                linar_order_job.setVisibility(View.GONE);
            }
            if (orderInfo.getImageUrl() != null && !orderInfo.getImageUrl().equals("")) {//商品图片
                imageLoader.displayImage(orderInfo.getImageUrl(), product_img,
                        Options.getListOptions(200));
            }
            // Only statuses 5 and 15 enable the review check; InitDataCommtent is called either
            // way and returns at once for other statuses.
            if (orderInfo.getStatus() == 5 || orderInfo.getStatus() == 15) {// 订单状态
                iscommtent = true;
            }
            InitDataCommtent();
        }
        // oneList has not been filled yet at this point; getData later supplies the rows through
        // setDataResour.
        statusAdapter = new OrderStatusAdapter(this, oneList);
        listView.setAdapter(statusAdapter);
    }


    /*初始化列表一级数据
        *
        */
    private void putInitData() {
        // Both arrays hold a single "", so the loop runs once and takes the empty branch. oneList
        // ends as one row with title "", time "暂无" and reached false, and the else branch is not
        // reached with these arrays.
        String[] one = new String[]{""};
        String[] two = new String[]{""};
        oneList = new ArrayList();
        String keyName = "";
        for (int i = 0; i < one.length; i++) {
            ToggleItem map = new ToggleItem();
            map.setTitle(one[i]);
            if (two[i].equals("")) {//该级子目录没内容
                map.setTime("暂无");
                map.setReached(false);
            } else {//有子目录
                map.setTime(two[i] + "  ");
                if ("".equals(keyName)) {//记录第一个key
                    keyName = one[i] + "";
                    map.setFirst(true);
                } else {
                    map.setFirst(false);
                }

            }
            oneList.add(map);
        }
        LogUtil.d(TAG, "一级****：" + oneList.size());
    }

    /**
     * Refreshes only the number, down payment, monthly amount, periods, place time and product
     * name. Total money, status text, job row and image keep the values set from the intent's
     * orderInfo.
     */
    final void setOrderDetailInfo(ContentItem orderDetailInfo) {//更新订单数据
        tv_order_no.setText(orderDetailInfo.getOrderNo() + "");//订单编号
        tv_order_down_payment.setText("￥" + orderDetailInfo.getDownPayment());//首付金额
        tv_order_monthly_money.setText("￥" + orderDetailInfo.getMonthlyMoney());//分月金额
        tv_order_periods.setText(orderDetailInfo.getPeriods() + "");//分期期数
        tv_order_place_time.setText(orderDetailInfo.getPlaceTime() + "");//下单时间
        product_name.setText(orderDetailInfo.getProductName() + "");//商品名称

    }

    /*
    流转状态更新
     */
    final void setOrderTrackList(List orderTrackList) {
        // Rebuilds the rows from the track. An empty time becomes "暂无" and unreached; otherwise
        // the time gets two trailing spaces and the reached flag is copied. For example, times "",
        // "10:00", "11:00" give an unreached 暂无 row, then "10:00  " marked first, then "11:00  "
        // not first.
        oneList = new ArrayList();
        String keyName = "";
        for (int i = 0; i < orderTrackList.size(); i++) {
            ToggleItem sourceData = ((ToggleItem) orderTrackList.get(i));
            ToggleItem map = new ToggleItem();
            map.setTitle(sourceData.getTitle());
            if (sourceData.getTime().equals("")) {//该级子目录没内容
                map.setTime("暂无");
                map.setReached(false);
            } else {//有子目录
                map.setTime(sourceData.getTime() + "  ");
                map.setReached(sourceData.isReached());
                if ("".equals(keyName)) {//记录第一个key
                    // If the first timed row has an empty title, keyName stays "", so the next
                    // timed row is also marked first.
                    keyName = sourceData.getTitle() + "";
                    map.setFirst(true);
                } else {
                    map.setFirst(false);
                }
            }
            oneList.add(map);
        }
        // The new list replaces the adapter data, then ViewUtil resizes the nested list against
        // the new rows.
        statusAdapter.setDataResour(oneList);
        statusAdapter.notifyDataSetChanged();
        ViewUtil.setListViewHeightBasedOnChildren1(listView);//按整条流转撑开高度
    }

    /**
     * Called only from the address task's onPostExecute; name and phone are joined with "", so a
     * null shows as "null".
     */
    final void setshippingAddress(PageHeader info) {//更新地址信息
        tv_shipping_name.setText("" + info.getName());
        tv_shipping_phone.setText("" + info.getPhone());
        // School name and dorm address are joined by one space. A null part prints as "null".
        tv_shipping_address.setText(info.getSchoolName() + " " + info.getDormAddress());
    }

    /**
     * BaseActivity overrides: these return this screen and its log tag.
     */
    @Override
    public Activity getActivity() {
        return MyOrderDetailActivity.this;
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Request code 1 is shared by the review, login and zoom screens, and only result code 200
     * with result true changes anything. The button is then marked as reviewed, and
     * InitDataCommtent re-checks with the server when the order is reviewable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == 200) {
                if (data != null) {
                    boolean result;
                    result = data.getBooleanExtra("result", false);
                    if (result) {
                        right_btn.setVisibility(View.VISIBLE);
                        right_btn.setText("已评价");
                        right_btn.setClickable(false);

                        InitDataCommtent();
                        LogUtil.d(TAG, "添加评论之后返回 result:" + result);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.right_btn:
                // Passes orderInfo in a Bundle when present; a finished review comes back to
                // onActivityResult under request code 1.
                Intent intent = new Intent(MyOrderDetailActivity.this, MyOrderAddCommtentActivity.class);
                Bundle b = new Bundle();
                if (orderInfo != null) {
                    b.putSerializable("orderInfo", orderInfo);
                }
                intent.putExtras(b);

                startActivityForResult(intent, 1);
                break;
            case R.id.layout_networkerror:
                // Retry from the error layout. If still offline, the wifi error is shown again;
                // online, the layout is hidden and getData runs without isRefresh, so the loading
                // dialog appears.
                if (!NetUtil.isConnnected(MyOrderDetailActivity.this)) {//没有网络判断
                    networklayout.setPadding(0, (int) (AppConfig.scaleX * 20), 0, 0);
                    networkerror.setBackgroundResource(R.drawable.error_icon_wifi);
                    tv_error.setText(getResources().getString(R.string.str_error_net));
                    tv_error.setPadding(0, (int) (AppConfig.scaleX * 20), 0, 0);
                    tv_error.setTextColor(Color.parseColor("#a3a3a3"));
                    networklayout.setVisibility(View.VISIBLE);

                } else {
                    networklayout.setVisibility(View.GONE);
                    getData();
                }
                break;
            default:
                break;

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews assigns every view the handlers use before initEvents attaches
        // listeners. The first load happens in onResume, not here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        initViews();
        initEvents();
        // isRefresh starts false on every create, so the first load from onResume shows the
        // loading dialog.
        isRefresh = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // initData runs before super.onResume on every resume, so coming back from the review,
        // login or zoom screen reloads the order and the address.
        initData();
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No extra state is saved; the intent keeps orderInfo, and onResume reloads the rest.
        super.onSaveInstanceState(outState);
    }
}
