/*
 * Shows a user's credit account: a wave gauge of used over total credit, the amounts due, one row
 * per first payment, and links to the bill screens. onCreate binds the views, sets listeners and
 * calls initData, whose getData posts uid and token to the credit account URL along with code 1093
 * and this activity's handler. The handler parses the reply through the BillRepository that
 * getData created, then fills the views with setData or shows the error panel or a login dialog.
 * Pull-to-refresh, a tap on the error panel and a successful return from a first-payment screen
 * all set isRefresh and call getData again.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.meltavex.stage.my.model.RouteStats;
import com.meltavex.stage.my.model.TagItem;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.PaymentActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.views.MyDialog;
import com.meltavex.stage.views.waveview.WaveView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back button, the error panel and the four header rows, telling them apart
 * by view id.
 */
public class CreditAccountActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "CreditAccountActivity";
	/**
	 * Sent as msg.what, while request replies are matched on msg.arg1, so the handler keeps the
	 * two kinds apart.
	 */
	private static final int REFRESH_COMPLETE = 0X110;

	private ListView mCustomListView;

	/**
	 * Inflated from its own layout and added as the ListView header; the adapter is null, so the
	 * list shows only this header.
	 */
	private View mHeadView;

	private TextView mTitleTv;
	private RelativeLayout mCreditMonthlyBillLayout, mCreditAllbillLayout, mCreditAllFinanceBillLayout, mCreditWithholdingLayout;

	private Button btn_back;

	// 记录处理数据与记录相关的
	BillRepository accountManager;
	/**
	 * A single panel serves the loading, no-network, server-failure, error and empty states; each
	 * state sets its padding, background, text and visibility again.
	 */
	RelativeLayout networklayout;
	ImageView networkerror;
	TextView tv_error;

	SwipeRefreshLayout mSwipeRefreshLayout;

	private WaveView waveView;
	private TextView totalAmount;
	private TextView remainingAmount;
	private TextView pendingRepayment;
	private TextView all_repayment;
	/**
	 * Cleared and refilled by setData with one row per first payment.
	 */
	private LinearLayout first_line;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	/**
	 * False on the first load, so getData shows the loading panel; true on refresh paths, which
	 * rely on the swipe spinner instead. onRefreshComplete resets it.
	 */
	boolean isRefresh = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 1093 is the code getData passes to sendRequestWithList, and the reply is expected to
			// carry it in arg1.
			if (msg.arg1 == 1093) {
				// ApiConstants.REQUEST_FAILED as the reply text marks a failed request, which gets
				// the server-failure panel below.
				if (!msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					String err;
					// An empty result means success, with the summary stored in accountManager for
					// setData; anything else is the message to show.
					err = accountManager.parseCreditSummary(msg.obj.toString());
					LogUtil.d(TAG, "结果：" + msg.obj.toString());
					if (err.equals("")) {
						setData();
					} else {
						// When parsing fails, the raw reply is read again as JSON only to get its
						// status and message.
						String json = new String(msg.obj.toString());

						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(json);
						} catch (JSONException jsone) {
							Toast.makeText(CreditAccountActivity.this, jsone.toString(), Toast.LENGTH_SHORT).show();
							jsone.printStackTrace();
						}
						if (null == jsonObject) {
							LogUtil.d(TAG, "获取jsonObject null");
							Toast.makeText(CreditAccountActivity.this, "解析格式有问题", Toast.LENGTH_SHORT).show();
							return;
						}
						// A missing status defaults to 0, which takes the error branch. For
						// example, status -1 opens the login dialog with the reply's message,
						// status 500 shows err in the panel, and status 200 with a parse error
						// changes nothing on screen.
						int loginStatus = jsonObject.optInt("status", 0);
						String message = jsonObject.optString("message");
						if (loginStatus == -1) {
							dialogLogin(message);
						} else if (loginStatus != 200) {
							Toast.makeText(CreditAccountActivity.this, err, Toast.LENGTH_SHORT).show();
							// Density turns dp into pixels: at density 2.0 this is -40 px top
							// padding, which pulls the panel upward.
							networklayout.setPadding(0, -(int) (AppConfig.density * 20), 0, 0);
							networkerror.setBackgroundResource(R.drawable.bg_record_load_fail);
							tv_error.setText(err);
							tv_error.setPadding(0, (int) (AppConfig.density * 40), 0, 0);
							tv_error.setTextColor(Color.parseColor("#a3a3a3"));
							networklayout.setVisibility(View.VISIBLE);
						}

					}
				} else {
					networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
					networkerror.setBackgroundResource(R.drawable.bg_record_load_fail_server);
					tv_error.setText(getResources().getString(R.string.record_load_service_fail));
					tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
					tv_error.setTextColor(Color.parseColor("#a3a3a3"));
					networklayout.setVisibility(View.VISIBLE);
					Toast.makeText(CreditAccountActivity.this, ApiConstants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
				}
				// Stops the swipe spinner three seconds after the reply has been handled.
				handler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 3000);
			} else if (msg.what == REFRESH_COMPLETE) {
				onRefreshComplete();
			}
		}
	};

	/**
	 * Non-cancelable dialog. The confirm button logs the user out, opens LoginActivity with
	 * request code 1 and closes this screen; key code 4 also closes this screen.
	 */
	final void dialogLogin(String mes) {

		MyDialog.Builder mybuilder = new MyDialog.Builder(this);
		mybuilder.setMessage(mes.toString());
		mybuilder.setTitle(getResources().getString(R.string.record_dialog_result));
		mybuilder.setCancelable(false);

		mybuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				// A repeat count of 0 reacts only to the first key event, not to auto-repeats from
				// holding the key.
				if ((keyCode == 4) && (keyEvent.getRepeatCount() == 0)) {
					dialogInterface.dismiss();
					CreditAccountActivity.this.finish();
					return true;
				}

				return false;
			}
		});
		mybuilder.setPositiveButton(getResources().getString(R.string.record_dialog_confirm), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				// Any exception during logout or navigation is printed rather than thrown, and the
				// dialog has already been dismissed.
				try {
					BaseApplication.user.logout();

					Intent loginactivity = new Intent(CreditAccountActivity.this, LoginActivity.class);
					// Tells LoginActivity the caller's name through the jumpName extra.
					loginactivity.putExtra("jumpName", "CreditAccountActivity");
					startActivityForResult(loginactivity, 1);
					finish();
					overridePendingTransition(R.anim.activity_in_animation_from_photomode,
							R.anim.activity_out_animation_from_photomode);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Skips showing the dialog when the activity is already finishing, because its window may
		// no longer be valid to attach to.
		if (!isFinishing()) {
			mybuilder.create().show();
		}

	}

	/**
	 * Synchronized on the activity. With no network it shows the network panel and sends no
	 * request. Otherwise it creates a new BillRepository for each request, so the previous summary
	 * is replaced once the new reply is parsed.
	 */
	final synchronized void getData() {

		if (!NetUtil.isConnnected(this)) {
			networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
			networkerror.setBackgroundResource(R.drawable.bg_network_error);
			tv_error.setText(getResources().getString(R.string.record_load_net_fail));
			tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		} else {
			// With no logged-in user it only stops the spinner, leaving the panel as it was.
			if (BaseApplication.user == null) {
				LogUtil.d(TAG, "未登录无法读取账单");
				onRefreshComplete();
				return;
			}
			// On the first load the panel shows the loading text; a refresh keeps the current
			// content on screen.
			if (!isRefresh) {// 不是刷新的时候返回转圈
				networklayout.setPadding(0, -(int) (AppConfig.density * 20), 0, 0);
				networkerror.setBackgroundResource(R.drawable.bg_record_load_fail);
				tv_error.setText(getResources().getString(R.string.record_load));
				tv_error.setPadding(0, (int) (AppConfig.density * 40), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			}

			// 调用数据获取方法
			accountManager = new BillRepository();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The uid is turned into a string by concatenation; the token is sent as it is.
			params.add(new BasicNameValuePair("uid", "" + BaseApplication.user.getUid()));
			params.add(new BasicNameValuePair("token", BaseApplication.user.getToken()));
			LogUtil.d(TAG, "请求：" + GoodsApi.getCreditAccountUrl() + ",参数：" + params.toString());
			GoodsApi.sendRequestWithList(GoodsApi.getCreditAccountUrl(), params, 1093,
					handler);
		}

	}

	/**
	 * Builds one first-payment row. The business number is shown as "首付：(no)" and also stored as
	 * the tag; a tap opens BillsGoDownPaymentActivity with request code 1, and a successful result
	 * there triggers a refresh in onActivityResult.
	 */
	private View getFirstpayView(String money, final String businessNo) {
		View v = LayoutInflater.from(this).inflate(R.layout.item_credit_account_footer_rep_back, null);
		v.setTag(businessNo);
		TextView reback_repayment_money = (TextView) v.findViewById(R.id.tv_pending_repayment);
		reback_repayment_money.setText(money);

		TextView reback_business_no = (TextView) v.findViewById(R.id.reback_business_no);
		reback_business_no.setText("首付：(" + businessNo + ")");

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreditAccountActivity.this, BillsGoDownPaymentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("business_no", businessNo + "");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
		return v;
	}

	/**
	 * Same network check as getData. With a user it clears isRefresh so the loading panel shows;
	 * without one it only logs, and the panel stays hidden.
	 */
	private void initData() {

		if (!NetUtil.isConnnected(this)) {
			networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
			networkerror.setBackgroundResource(R.drawable.bg_network_error);
			tv_error.setText(getResources().getString(R.string.record_load_net_fail));
			tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		} else {
			if (BaseApplication.user != null) {// 网络数据获取
				isRefresh = false;
				getData();
			} else {
				LogUtil.d(TAG, "未登录无法读取账单");
			}

		}
	}

	/**
	 * 自定义下拉刷新View初始化
	 */

	@SuppressLint("ResourceAsColor")
	private void initView() {

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		mCustomListView = (ListView) findViewById(R.id.list);

		mHeadView = getLayoutInflater().inflate(R.layout.activity_credit_account_header, null);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTitleTv.setText("信用账户");
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setVisibility(View.VISIBLE);
		waveView = (WaveView) mHeadView.findViewById(R.id.waveview);
		totalAmount = (TextView) (mHeadView.findViewById(R.id.total_amount));
		remainingAmount = (TextView) mHeadView.findViewById(R.id.remaining_amount);
		pendingRepayment = (TextView) mHeadView.findViewById(R.id.tv_pending_repayment);
		all_repayment = (TextView) mHeadView.findViewById(R.id.tv_all_repayment);
		first_line = (LinearLayout) mHeadView.findViewById(R.id.first_line);
		mCreditMonthlyBillLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_monthly_bill);
		mCreditAllbillLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_all_bill);
		mCreditAllFinanceBillLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_all_finance_bill);
		mCreditWithholdingLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_withholding);

		networklayout = (RelativeLayout) findViewById(R.id.networkerror);
		networkerror = (ImageView) findViewById(R.id.errorview);
		tv_error = (TextView) findViewById(R.id.errortext);

		// ListView添加头部视图
		mCustomListView.addHeaderView(mHeadView);
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		mCustomListView.setAdapter(null);

		// 设置下拉刷新颜色属性
		mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// 设置下拉监听事件
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// No request will post REFRESH_COMPLETE on this path, so the spinner is stopped
				// here directly.
				if (!NetUtil.isConnnected(CreditAccountActivity.this)) {
					networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
					networkerror.setBackgroundResource(R.drawable.bg_network_error);
					tv_error.setText(getResources().getString(R.string.record_load_net_fail));
					tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
					tv_error.setTextColor(Color.parseColor("#a3a3a3"));
					networklayout.setVisibility(View.VISIBLE);
					mSwipeRefreshLayout.setRefreshing(false);
				} else {
					isRefresh = true;
					getData();
				}
			}
		});

	}

	/**
	 * 当下拉刷新请求数据后执行这个方法重新显示
	 */
	final void onRefreshComplete() {
		if (isRefresh) {
			isRefresh = false;
		}
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * 赋值
	 */
	final void setData() {
		// Null means the account has no credit summary, and the "no credit bill" message is shown
		// instead.
		RouteStats mCreditAccount = accountManager.getCreditSummary();
		if (null != mCreditAccount) {
			totalAmount.setText(new StringBuilder().append(mCreditAccount.all).append(" ").toString());
			remainingAmount.setText("总额度：" + mCreditAccount.credit + " 元");
			pendingRepayment.setText(mCreditAccount.allNeed + "");
			all_repayment.setText(mCreditAccount.monthNeed + "");

			if (null != first_line) {
				// Clears the old rows so repeated refreshes do not stack duplicates.
				first_line.removeAllViews();
			}

			if (null != mCreditAccount.firstPayments && mCreditAccount.firstPayments.size() > 0) {
				for (int i = 0; i < mCreditAccount.firstPayments.size(); i++) {
					// For each TagItem, weight becomes the amount text and label the business
					// number.
					String first_repayment = ((TagItem) mCreditAccount.firstPayments.get(i)).weight + "";
					first_line.addView(getFirstpayView(first_repayment, ((TagItem) mCreditAccount.firstPayments.get(i)).label));
				}
			}
			// Hides any loading or error panel once data is shown.
			networklayout.setVisibility(View.GONE);
			// Progress is the percentage of all over credit, computed in floating point. For
			// example, 300 over 1200 gives 25. If credit is 0 the cast gives Integer.MAX_VALUE or
			// 0.
			double d = mCreditAccount.all * 100.0 / mCreditAccount.credit;
			waveView.setProgress((int) d);

			if (null != mCustomListView) {
				// Scrolls back to the header after new data arrives.
				mCustomListView.setSelection(0);
			}

		} else {
			networklayout.setPadding(0, -(int) (AppConfig.density * 20), 0, 0);
			networkerror.setBackgroundResource(R.drawable.bg_record_load_fail);
			tv_error.setText("亲，您还没有信用账单噢！");
			tv_error.setPadding(0, (int) (AppConfig.density * 40), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {

		// Needs initView to have run first, since every view here is assigned there.
		btn_back.setOnClickListener(this);
		networklayout.setOnClickListener(this);
		mCreditMonthlyBillLayout.setOnClickListener(this);
		mCreditAllbillLayout.setOnClickListener(this);
		mCreditAllFinanceBillLayout.setOnClickListener(this);
		mCreditWithholdingLayout.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared by the first-payment row, the monthly bill screen and
		// LoginActivity. Only result code 200 with result=true refreshes; results for codes 2, 3
		// and 10 are ignored.
		if (requestCode == 1 && resultCode == 200) {
			if (null != data) {
				boolean result = data.getBooleanExtra("result", false);
				if (result) {
					isRefresh = true;
					getData();
					LogUtil.d(TAG, "首付 =>支付成功之后返回 result:" + result);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back:
				Intent myIntent = new Intent();
				// Hands result code 1 with result=true back to whichever screen opened this one.
				myIntent.putExtra("result", true);
				setResult(1, myIntent);
				finish();
				break;

			// A tap on the panel retries as a refresh, so the loading text is not shown again.
			case R.id.networkerror:
				if (!NetUtil.isConnnected(this)) {
					networklayout.setPadding(0, -(int) (AppConfig.density * 50), 0, 0);
					networkerror.setBackgroundResource(R.drawable.bg_network_error);
					tv_error.setText(getResources().getString(R.string.record_load_net_fail));
					tv_error.setPadding(0, (int) (AppConfig.density * 20), 0, 0);
					tv_error.setTextColor(Color.parseColor("#a3a3a3"));
					networklayout.setVisibility(View.VISIBLE);
				} else {
					isRefresh = true;
					getData();
				}

				break;
			case R.id.rl_monthly_bill:
				Intent currentBill = new Intent(this, MonthlyBillCurrentActivity.class);
				startActivityForResult(currentBill, 1);
				break;
			case R.id.rl_all_bill:
				Intent AllBill = new Intent(CreditAccountActivity.this, BillsMonthlyPendingRefundAllActivity.class);
				Bundle AllBillbundle = new Bundle();
				// accountManager is null before the first request. The summary is attached only
				// once loaded; otherwise the bundle goes out empty.
				RouteStats mCreditAccount = accountManager == null ? null : accountManager.getCreditSummary();
				if (null != mCreditAccount) {
					AllBillbundle.putSerializable("mCreditAccount", mCreditAccount);
				}
				AllBill.putExtras(AllBillbundle);
				startActivityForResult(AllBill, 2);
				break;
			case R.id.rl_all_finance_bill:
				Intent AllFinanceBill = new Intent(CreditAccountActivity.this, BillsMonthlyFinanceRefundAllActivity.class);
				Bundle AllFinanceBundle = new Bundle();
				RouteStats mCreditAccount2 = accountManager == null ? null : accountManager.getCreditSummary();
				if (null != mCreditAccount2) {
					AllFinanceBundle.putSerializable("mCreditAccount", mCreditAccount2);
				}
				AllFinanceBill.putExtras(AllFinanceBundle);
				startActivityForResult(AllFinanceBill, 3);
				break;
			case R.id.rl_withholding:
				Intent withhold = new Intent(CreditAccountActivity.this, PaymentActivity.class);
				startActivityForResult(withhold, 10);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView, setListener and initData must run in this order, because each step uses the
		// views bound by the ones before it.
		setContentView(R.layout.activity_credit_account_detail);
		initView();
		setListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
