/*
 * Shows a credit-account summary in a list header and keeps it in step with a server reply. On
 * load, pull-to-refresh or a tap on the error overlay, getData checks connectivity, posts the
 * current user's uid and token to the credit-account URL, and hands the reply to the handler. The
 * handler parses the reply through BillRepository and calls setData on success, or fills the
 * shared overlay (networklayout, networkerror, tv_error) with an error state. isRefresh is shared
 * between these paths: user-started refreshes set it so getData leaves the overlay alone, and
 * onRefreshComplete clears it when the handler's delayed message arrives. Taps on the header rows
 * open bill screens through the host activity, passing the last parsed summary when there is one.
 */
package com.meltavex.stage.commodity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.commodity.mainfragmentmangager.BillRepository;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.fragment.BaseFragment;
import com.meltavex.stage.my.model.RouteStats;
import com.meltavex.stage.my.model.TagItem;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.creditaccount.BillsGoDownPaymentActivity;
import com.meltavex.stage.my.ui.creditaccount.BillsMonthlyFinanceRefundAllActivity;
import com.meltavex.stage.my.ui.creditaccount.BillsMonthlyPendingRefundAllActivity;
import com.meltavex.stage.my.ui.creditaccount.MonthlyBillCurrentActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.views.waveview.WaveView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back button, the overlay and the three header rows that setListener
 * registers, switching on the view id.
 */
public class CreditAccountNewFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private static final String TAG = "CreditAccountFragment";
    private TextView all_repayment;
    private LinearLayout first_line;
    private WaveView waveView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Button btn_back;
    private TextView mTitleTv;
    private TextView pendingRepayment;
    private View mHeadView;
    private TextView totalAmount;
    private ListView mCustomListView;
    private RelativeLayout mCreditMonthlyBillLayout;//本期账单
    private RelativeLayout mCreditAllbillLayout;//待还款
    private RelativeLayout mCreditAllFinanceBillLayout;//消费金融
    /**
     * True while a refresh the user started is running; onViewCreated sets it false before the
     * first load, and onRefreshComplete resets it.
     */
    public boolean isRefresh = false;
    RelativeLayout networklayout;
    TextView tv_error;
    ImageView networkerror;
    /**
     * getData replaces this with a new instance on each request, so it stays null until the first
     * request made with a network; the click paths test it for null before use.
     */
    BillRepository accountManager;
    //刷新完成
    private static final int REFRESH_COMPLETE = 0X110;


    /**
     * 首付款view
     */
    private View getFirstpayView(String amount, final String businessNo) {


        // Inflated with a null parent because setData adds the row to first_line; the tag keeps
        // the business number with the row.
        View view = LayoutInflater.from(getActivity()).inflate(2130903135, null);
        //设置标志
        view.setTag(businessNo);
        TextView firstpayMoney = (TextView) view.findViewById(R.id.pendingRepayment);
        firstpayMoney.setText(amount);
        TextView firstpayText = (TextView) view.findViewById(R.id.text);
        LogUtil.d(TAG, "首付：(" + businessNo + ")");
        firstpayText.setText("首付：");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started on the host activity with request code 2, so the result goes to the
                // activity's onActivityResult and not to this fragment's.
                Intent intent = new Intent(getActivity(), BillsGoDownPaymentActivity.class);//首付款
                Bundle bundle = new Bundle();
                bundle.putString("business_no", businessNo + "");
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 2);

            }
        });
        return view;

    }

    /**
     * 刷新数据
     */
    final synchronized void getData() {
        if (!NetUtil.isConnnected(getActivity())) {
            // The padding scales with screen density: at density 2.0 the overlay gets a top
            // padding of -100 px and the text 40 px. The offline state uses the 50/20 pair; the
            // other states use 20/40.
            networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
            networkerror.setBackgroundResource(2130837586);
            tv_error.setText(getResources().getString(2131165197));
            tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
            tv_error.setTextColor(Color.parseColor("#a3a3a3"));
            networklayout.setVisibility(View.VISIBLE);
        } else {
            // A pull-to-refresh already shows the spinner, so only a load the user did not start
            // shows the overlay before the request.
            if (!isRefresh) {
                networklayout.setPadding(0, -(int) (AppConfig.density * 20), 0, 0);
                networkerror.setBackgroundResource(2130837735);
                tv_error.setText(getResources().getString(2131165222));
                tv_error.setPadding(0, (int) (AppConfig.density * 40), 0, 0);
                tv_error.setTextColor(Color.parseColor("#a3a3a3"));
                networklayout.setVisibility(View.VISIBLE);
            }
            accountManager = new BillRepository();

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("uid",
                    BaseApplication.currentUser.getUid() + ""));
            nameValuePairs.add(new BasicNameValuePair("token", BaseApplication.currentUser
                    .getToken()));

            LogUtil.d(TAG, "请求：" + GoodsApi.getCreditAccountUrl() + ",参数：" + nameValuePairs.toString());
            GoodsApi.sendRequestWithList(GoodsApi.getCreditAccountUrl(), nameValuePairs,
                    1093, handler);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The request is tagged 1093 in arg1 by getData. The delayed REFRESH_COMPLETE message
            // has arg1 0, so it falls through to the what check below. A reply that comes after
            // the fragment has left its activity is dropped, as there is no context to show it in.
            if (msg.arg1 == 1093 && isAdded()) {
                // ApiConstants.ERROR_MESSAGE is the reply the handler treats as a failed request;
                // that case takes the else branch with its own image, text and toast.
                if (!msg.obj.toString().equals(ApiConstants.ERROR_MESSAGE)) {
                    // An empty result means the summary was parsed and stored for setData; any
                    // other string is shown as the error text, after the raw reply is parsed again
                    // to read status and message.
                    String errorNumber = accountManager.parseCreditSummary(msg.obj.toString());
                    LogUtil.d(TAG, "结果：" + msg.obj.toString());
                    if (errorNumber.equals("")) {
                        setData();
                    } else {
                        String mData = new String(msg.obj.toString());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(mData);
                            if (jsonObject == null) {
                                LogUtil.d(TAG, "获取jsonObject null");
                                Toast.makeText(getActivity(), "解析格式有问题", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            return;
                        }
                        // A missing status reads as 0 and so lands in the last branch, which shows
                        // the parse result; status -1 logs the user out and shows the server's
                        // message instead.
                        int status = jsonObject.optInt("status", 0);
                        String message = jsonObject.optString("message");
                        if (status == 200) {
                        } else if (status == -1) {
                            BaseApplication.currentUser.logout();
                            networklayout.setPadding(0, -(int) (AppConfig.density * 20), 0, 0);
                            networkerror.setBackgroundResource(2130837735);
                            tv_error.setText(message);
                            tv_error.setPadding(0, (int) (AppConfig.density * 40), 0, 0);
                            tv_error.setTextColor(Color.parseColor("#a3a3a3"));
                            networklayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), errorNumber, Toast.LENGTH_SHORT).show();
                            networklayout.setPadding(0, -(int) (AppConfig.density * 20), 0, 0);
                            networkerror.setBackgroundResource(2130837735);
                            tv_error.setText(errorNumber);
                            tv_error.setPadding(0, (int) (AppConfig.density * 40), 0, 0);
                            tv_error.setTextColor(Color.parseColor("#a3a3a3"));
                            networklayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
                    networkerror.setBackgroundResource(2130837811);
                    tv_error.setText(getResources().getString(2131165205));
                    tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
                    tv_error.setTextColor(Color.parseColor("#a3a3a3"));
                    networklayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), ApiConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();

                }
                // Stops the refresh spinner 3000 ms after a reply is handled on any branch that
                // reaches this line.
                handler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 3000);
            } else if (msg.what == REFRESH_COMPLETE) {
                onRefreshComplete();
            }
        }
    };

    /**
     * 初始化View
     */
    @SuppressLint("ResourceAsColor")
    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_swipe_refresh_widget);
        mCustomListView = (ListView) view.findViewById(R.id.customListView);

        // The header holds every summary view and is added to the list, which has no adapter, so
        // the header is all the list shows.
        mHeadView = getActivity().getLayoutInflater().inflate(2130903124, null);

        mTitleTv = (TextView) view.findViewById(R.id.titleTv);
        mTitleTv.setText("信用账户");

        // Hidden and not clickable, yet setListener still registers it; its onClick branch
        // finishes the host activity.
        btn_back = (Button) view.findViewById(R.id.btn_right);
        btn_back.setClickable(false);
        btn_back.setVisibility(View.INVISIBLE);

        waveView = (WaveView) mHeadView.findViewById(R.id.waveview);
        totalAmount = (TextView) mHeadView.findViewById(R.id.totalAmount);
        pendingRepayment = (TextView) mHeadView.findViewById(R.id.pendingRepayment);
        all_repayment = (TextView) mHeadView.findViewById(R.id.all_repayment);
        //首付款容器
        first_line = (LinearLayout) mHeadView.findViewById(R.id.first_line);
        mCreditMonthlyBillLayout = (RelativeLayout) mHeadView
                .findViewById(R.id.layout_creditMonthlyBill);
        mCreditAllbillLayout = (RelativeLayout) mHeadView.findViewById(R.id.layout_creditAllBill);
        mCreditAllFinanceBillLayout = (RelativeLayout) mHeadView.findViewById(R.id.layout_creditAllFinanceBill);
        networklayout = (RelativeLayout) view.findViewById(R.id.navigation_error_information_parent);
        networkerror = (ImageView) view.findViewById(R.id.navigation_error_information);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        // Added before setAdapter, the order ListView requires on older Android versions.
        mCustomListView.addHeaderView(mHeadView);
        mCustomListView.setAdapter(null);
        // 设置下拉刷新时SwipeRefreshLayout上小圆球的颜色
        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once, because no reply will come to post
                // REFRESH_COMPLETE.
                if (!NetUtil.isConnnected(getActivity())) {
                    networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
                    networkerror.setBackgroundResource(2130837586);
                    tv_error.setText(getResources().getString(2131165197));
                    tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
                    tv_error.setTextColor(Color.parseColor("#a3a3a3"));
                    networklayout.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Set before getData so that getData skips its overlay while the spinner is
                    // visible.
                    isRefresh = true;
                    getData();
                }
            }
        });
    }

    /**
     * 停止刷新
     */
    final void onRefreshComplete() {
        if (isRefresh) {
            isRefresh = false;
        }
        // Runs even when isRefresh was false, since a load the user did not start still posts
        // REFRESH_COMPLETE.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 显示数据
     */
    final void setData() {
        double percent = 0;
        // Reads the summary that the last parseCreditSummary stored; a null summary is shown as
        // the no-bill message below.
        RouteStats creditAccount = accountManager.getCreditSummary();
        if (creditAccount != null) {
            String totalMoney = "0.0";
            // A monthNeed of 0 or less shows "0.0 ", and 1200.5 shows "1200.5 ". all_repayment
            // below shows monthNeed unguarded, so it can show 0.0 or a negative value.
            if (creditAccount.monthNeed > 0) {
                totalMoney = creditAccount.monthNeed + "";
            }
            totalAmount.setText(totalMoney + " ");
            LogUtil.d(TAG, "总额度：" + creditAccount.credit + " 元");
            pendingRepayment.setText(creditAccount.allNeed + "");
            all_repayment.setText(creditAccount.monthNeed + "");

            // Clearing first keeps rows from piling up when setData runs again after a refresh.
            if (first_line != null)
                first_line.removeAllViews();

            if ((creditAccount.firstPayments != null) && creditAccount.firstPayments.size() > 0) {
                for (int i = 0; i < creditAccount.firstPayments.size(); i++) {

                    // Each first payment is a TagItem: weight is shown as the amount and label is
                    // used as the business number.
                    first_line.addView(getFirstpayView(((TagItem) creditAccount.firstPayments.get(i)).weight + "", ((TagItem) creditAccount.firstPayments.get(i)).label));
                }
            }

            // The overlay is hidden only after a summary has been displayed.
            networklayout.setVisibility(View.GONE);

            // The guard keeps the percentage at 0 when monthNeed is 0 or negative. For example,
            // allNeed 250 and monthNeed 1000 give 25. The int cast truncates, so 33.3 becomes 33.
            if (creditAccount.monthNeed > 0) {
                percent = creditAccount.allNeed * 100.0 / creditAccount.monthNeed;
            }

            waveView.setProgress((int) percent);


            if (mCustomListView != null) {
                // Scrolls back to the header so the refreshed totals are in view.
                mCustomListView.setSelection(0);
            }

        } else {
            // The summary exists only after a successful parse, so this branch shows the text for
            // a user with no credit bill.
            networklayout.setPadding(0, -(int) (AppConfig.density * 20), 0, 0);
            networkerror.setBackgroundResource(2130837735);
            tv_error.setText("亲，您还没有信用账单噢！");
            tv_error.setPadding(0, (int) (AppConfig.density * 40), 0, 0);
            tv_error.setTextColor(Color.parseColor("#a3a3a3"));
            networklayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为控件绑定监听事件
     */
    private void setListener() {
        // Must run after initView, since every view here is looked up there.
        btn_back.setOnClickListener(this);
        networklayout.setOnClickListener(this);
        mCreditMonthlyBillLayout.setOnClickListener(this);
        mCreditAllbillLayout.setOnClickListener(this);
        mCreditAllFinanceBillLayout.setOnClickListener(this);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Three outcomes: offline overlay, request for a logged-in user, or a not-logged-in
        // overlay with nothing sent. onViewCreated calls it when the fragment is visible, and
        // onVisible calls it each time the fragment becomes visible.
        if (!NetUtil.isConnnected(getActivity())) {
            networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
            networkerror.setBackgroundResource(2130837586);
            tv_error.setText(getResources().getString(2131165197));
            tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
            tv_error.setTextColor(Color.parseColor("#a3a3a3"));
            networklayout.setVisibility(View.VISIBLE);

        } else if ((BaseApplication.currentUser != null)
                && BaseApplication.currentUser.isLoggedIn()) {
            getData();
        } else {
            networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
            networkerror.setBackgroundResource(2130837735);
            tv_error.setText(getResources().getString(2131165297));
            tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
            tv_error.setTextColor(Color.parseColor("#a3a3a3"));
            networklayout.setVisibility(View.VISIBLE);
            LogUtil.d(TAG, "未登录无法读取账单");
        }
    }

    /**
     * Passes the summary only when one has been loaded, so the target activity can get a bundle
     * without mCreditAccount; request code 3 sets this screen apart from the others, which use 2.
     */
    public void myCredit_allfinancebil() {
        Intent intent = new Intent(getActivity(),
                BillsMonthlyFinanceRefundAllActivity.class);
        Bundle bundle = new Bundle();
        RouteStats creditAccount = accountManager == null ? null : accountManager.getCreditSummary();
        if (creditAccount != null) {
            bundle.putSerializable("mCreditAccount", creditAccount);
        }

        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 3);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the overlay first repeats the offline message if there is still no network.
            // A known user who is logged out goes to the login screen, with this fragment's name
            // as jumpName. Any other case refreshes.
            case R.id.navigation_error_information_parent:
                if (!NetUtil.isConnnected(getActivity())) {
                    networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
                    networkerror.setBackgroundResource(2130837586);
                    tv_error.setText(getResources().getString(2131165197));
                    tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
                    tv_error.setTextColor(Color.parseColor("#a3a3a3"));
                    networklayout.setVisibility(View.VISIBLE);
                } else if ((BaseApplication.currentUser != null)
                        && !BaseApplication.currentUser.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("jumpName", TAG);
                    getActivity().startActivityForResult(intent, 2);
                    // Sets the enter and exit animations for the login activity that was just
                    // started.
                    getActivity().overridePendingTransition(2130968591,
                            2130968594);
                } else {
                    isRefresh = true;
                    getData();
                }
                break;
            case R.id.btn_right:
                // 关闭当前页面
                Intent intent = new Intent();
                intent.putExtra("result", true);
                getActivity().setResult(1, intent);
                getActivity().finish();
                break;
            case R.id.layout_creditMonthlyBill:
                Intent intent2 = new Intent(getActivity(), MonthlyBillCurrentActivity.class);
                getActivity().startActivityForResult(intent2, 2);

                break;

            case R.id.layout_creditAllBill:
                Intent intent3 = new Intent(getActivity(),
                        BillsMonthlyPendingRefundAllActivity.class);
                Bundle bundle = new Bundle();
                // Same null guards as myCredit_allfinancebil: the pending-bill screen gets the
                // summary only if a request has produced one.
                RouteStats creditAccount = accountManager == null ? null : accountManager.getCreditSummary();
                if (creditAccount != null) {
                    bundle.putSerializable("mCreditAccount", creditAccount);
                }

                intent3.putExtras(bundle);
                getActivity().startActivityForResult(intent3, 2);

                break;
            case R.id.layout_creditAllFinanceBill:
                myCredit_allfinancebil();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it returns one, and otherwise inflates this fragment's
        // layout without attaching it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(2130903062, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        super.onDestroyView();
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView has to run before setListener, because the listeners attach to the views it
        // looks up. The data loads here only when the fragment is visible; otherwise onVisible
        // loads it later.
        super.onCreate(savedInstanceState);
        initView(view);
        setListener();
        if (getUserVisibleHint()) {
            isRefresh = false;
            initData();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible, the data loads again through initData, with
        // isRefresh left as it was.
        LogUtil.d(TAG, "onVisible() 相对与 onResume()");
        initData();
    }
}
