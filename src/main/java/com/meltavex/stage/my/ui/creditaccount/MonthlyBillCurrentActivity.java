/*
 * Shows the signed-in user's bill for the current month. onCreate looks up the views, wires the
 * listeners, then calls initData, which either shows the no-network overlay or posts a
 * monthly-bill request whose reply reaches the handler on the main thread. The handler has
 * BillRepository parse the reply: on success setData fills the totals, the due-day text, the
 * overdue or days-left text and the item list, and on failure it shows an error overlay or, for
 * status -1, a re-login dialog. Tapping a row opens a late-fee or item detail screen. The refund
 * button opens MyGoRefundActivity with request code 5, and a true result from it is passed on to
 * this screen's caller. networklayout serves as the loading, empty and error overlay and also as a
 * retry button.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.commodity.mainfragmentmangager.BillRepository;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.adapter.CreditAccountCurrentMonthAdapter;
import com.meltavex.stage.my.model.Detail;
import com.meltavex.stage.my.model.OrderDetail;
import com.meltavex.stage.my.model.ProductInfo;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.MyGoRefundActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本月账单(本月还款)
 */
@SuppressLint("HandlerLeak")
public class MonthlyBillCurrentActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "MonthlyBillCurrentActivity";
	/**
	 * A new instance is created by each initData call that reaches the network, and the handler
	 * and setData read from that latest instance.
	 */
	BillRepository accountManager;
	private TextView need_pay, has_pay;
	private Button btn_back;
	private TextView distance_days;	//距还款日xx天
	private TextView more_days; 	//逾期xx天数
	private TextView latest_pay_day;
	private Button btn_go_refund;
	private RelativeLayout relat_btn_go_refund;
	/**
	 * Backing list for the adapter. It starts empty, and setData replaces it with the bill's items
	 * and hands it over through setDataResource.
	 */
	private List mothylist = new ArrayList();
	private boolean isRefresh = false;
	private ListView refresh_bills_listView;
	private CreditAccountCurrentMonthAdapter myAdapter;
	RelativeLayout networklayout;
	private TextView mTitleTv;
	ImageView networkerror;
	TextView tv_error;
	/**
	 * Last bill parsed by setData. It stays null until a reply succeeds, and while it is null the
	 * refund button sends an empty Detail.
	 */
	private OrderDetail creditAccountMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_account_current_month);
		// initView must run first, because setListener and initData both use the views it looks
		// up.
		initView();
		setListener();
		initData();
	}

	/**
	 * Called from onCreate and again when the overlay is tapped while online. When online it shows
	 * the loading overlay and sends uid and token, and the reply comes back to handler tagged
	 * 1097.
	 */
	private void initData() {
		if (!NetUtil.isConnnected(MonthlyBillCurrentActivity.this)) {
			// The negative top padding scales with AppConfig.density, so at 1.5 the overlay
			// moves up 75 px.
			networklayout
					.setPadding(
							0,
							-(int) (50 * AppConfig.density),
							0, 0);
			networkerror.setBackgroundResource(R.drawable.no_network);
			tv_error.setText(getResources().getString(R.string.no_network));
			tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
			
		} else {
			// The loading state uses a 40*density text padding, while the offline and failure
			// states use 20*density.
			networkerror.setBackgroundResource(R.drawable.comon_loading_icon);
			tv_error.setText(getResources().getString(R.string.common_loading));
			tv_error.setPadding(0, (int) (40 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
			accountManager = new BillRepository();
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			// BaseApplication.loginUser is read here without a null check, so a logged-in user
			// must exist before this screen opens.
			param.add(new BasicNameValuePair("uid", new StringBuilder(String
					.valueOf(BaseApplication.loginUser.getUid())).toString()));
			param.add(new BasicNameValuePair("token", BaseApplication.loginUser
					.getToken()));
			// The tag 1097 must match the arg1 check in handler, or the reply falls into its
			// request-failed branch.
			GoodsApi.sendRequestWithList(GoodsApi.getMonthOrderUrl(), param,
					1097, handler);
		}

	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		need_pay = (TextView) findViewById(R.id.need_pay);
		has_pay = (TextView) findViewById(R.id.has_pay);

		networklayout = (RelativeLayout) findViewById(R.id.networklayout);
		networkerror = (ImageView) findViewById(R.id.networkerror);
		tv_error = (TextView) findViewById(R.id.tv_error);

		distance_days = (TextView) findViewById(R.id.distance_days);
		more_days = (TextView) findViewById(R.id.more_days);
		latest_pay_day = (TextView) findViewById(R.id.latest_pay_day);

		mTitleTv = (TextView) findViewById(R.id.tv_title);
		relat_btn_go_refund = (RelativeLayout) findViewById(R.id.relat_btn_go_refund);
		btn_go_refund = (Button) findViewById(R.id.btn_go_refund);

		refresh_bills_listView = (ListView) findViewById(R.id.refresh_bills_listView);
		refresh_bills_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View itemview,
							int arg2, long arg3) {
						ProductInfo creditBill = null;
						// The ProductInfo tag sits on the row itself when the row is a TextView,
						// otherwise on its tv_monthly_status child. A row whose tag is null is ignored.
						if (itemview instanceof TextView) {
							TextView tView = (TextView) itemview;
							creditBill = (ProductInfo) tView.getTag();
						} else {
							TextView tView = (TextView) itemview
									.findViewById(R.id.tv_monthly_status);
							creditBill = (ProductInfo) tView.getTag();
						}
						if (creditBill != null) {
							// When offline, a tap only shows a toast and opens nothing.
							if(!NetUtil.isConnnected(MonthlyBillCurrentActivity.this)) {
								ShowToast.showCustom(
										MonthlyBillCurrentActivity.this, 
										getResources().getString(R.string.no_network), 0);

							}
							else {
								// getType() must be non-null here. "late_fee" rows open the late
								// fee screen with an empty type, and all other rows open the
								// ordinary detail screen.
								if (creditBill.getType().equals("late_fee")) {
									Intent intent = new Intent(
											MonthlyBillCurrentActivity.this,LateFeesDetailActivity.class);
									Bundle bundle = new Bundle();
									if (creditBill != null) {
										bundle.putString("type", "");						
										bundle.putSerializable("creditSeedBill",creditBill);
									}
									intent.putExtras(bundle);
									MonthlyBillCurrentActivity.this.startActivity(intent);
								}
								else{
									Intent intent = new Intent(
											MonthlyBillCurrentActivity.this,
											MonthlyBillCurrentDetailActivity.class);
									Bundle bundle = new Bundle();
									if (creditBill != null) {
										bundle.putSerializable("creditSeedBill", creditBill);
									}
									intent.putExtras(bundle);
									MonthlyBillCurrentActivity.this
											.startActivity(intent);
								}
							}
						}
					}
				});
		
		// The adapter starts on the empty mothylist, so the list shows no rows until setData
		// supplies items.
		myAdapter = new CreditAccountCurrentMonthAdapter(this, mothylist);
		refresh_bills_listView.setAdapter(myAdapter);
		mTitleTv.setText("本月还款");

	}

	/**
	 * Call only after parseMonthlyBill has returned an empty string, since it reads the bill that
	 * call stored. A null bill shows the empty-records overlay instead of the totals.
	 */
	final void setData() {
		creditAccountMonth = accountManager.getMonthlyBill();
		if (creditAccountMonth != null) {
			
			// needPay and hasPay are turned into text with + "" and dropped into the
			// confirm_refund_nownum format string.
			need_pay.setText(String.format(getResources().getString(
					R.string.confirm_refund_nownum),
					creditAccountMonth.needPay + ""));
			has_pay.setText(String.format(getResources().getString(
					R.string.confirm_refund_nownum),
					creditAccountMonth.hasPay + ""));
			//格式化取最后还款日的月-日
			if (creditAccountMonth.latestPayDay != null) {
				String latest_day = "";
				// A value with three or more dash-separated parts shows only parts 1 and 2, so a
				// year-month-day string becomes month-day. A value with fewer parts is shown
				// unchanged.
				String[] str = creditAccountMonth.latestPayDay.split("-");
				if (str.length > 2) {
					latest_day = str[1] + "-" + str[2];	//MM-DD格式
				} 
				else{
					latest_day = creditAccountMonth.latestPayDay;
				}
				latest_pay_day.setText(" " + latest_day);
			}

			if (creditAccountMonth.items != null && creditAccountMonth.items.size() > 0) {
				for (int i = 0; i < creditAccountMonth.items.size(); i++) {
				}
			}
			
			//	存在逾期
			if (creditAccountMonth.status == 1) {
				// When overdue, distance_days shows the late fee already charged rather than the
				// days left. Any status other than 1 takes the else branch.
				more_days.setText("逾期" + creditAccountMonth.overdueDays + "天数");
				distance_days.setText("已产生滞纳金" + creditAccountMonth.lateFee + "元");
				more_days.setVisibility(View.VISIBLE);
			}
			//	未逾期
			else {
				distance_days.setText("距还款日:" + creditAccountMonth.distanceDays + "天");
				more_days.setVisibility(View.GONE);
			}
			// The refund button is enabled only here, after a bill has loaded. setListener leaves
			// it unclickable until then.
			btn_go_refund.setText("去还款");
			btn_go_refund.setClickable(true);
			btn_go_refund.setTextColor(getResources().getColor(R.color.font_fff));
			btn_go_refund.setBackgroundResource(R.drawable.state_btn_red_selector);
			relat_btn_go_refund.setVisibility(View.VISIBLE);

			networklayout.setVisibility(View.GONE);
			// If items is null, the list is cleared to an empty one and a toast reports that there
			// are no payment records.
			mothylist = new ArrayList();
			if(creditAccountMonth.items!=null){
				mothylist = creditAccountMonth.items;
			}
			else{
				ShowToast.showCustom(MonthlyBillCurrentActivity.this, 
						"亲，您本月还没有还款记录噢！", 0);
			}
			myAdapter.setDataResource(mothylist);
			myAdapter.notifyDataSetChanged();
		}else {
			// With no bill, the overlay stays visible and shows the no-records text under the
			// loading icon.
			networklayout
			.setPadding(
					0,
					-(int) (20 * AppConfig.density),
					0, 0);
			networkerror.setBackgroundResource(R.drawable.comon_loading_icon);
			tv_error.setText("亲，您本月还没有还款记录噢！");
			tv_error.setPadding(0, (int) (40 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}
		
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_go_refund.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call must come after it to keep the
		// button disabled until setData runs.
		btn_go_refund.setClickable(false);
		networklayout.setOnClickListener(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	/**
	 * Runs on the main thread. A reply tagged 1097 is parsed unless it equals
	 * ApiConstants.ERROR_MESSAGE. That error reply, or any other tag, shows the request-failed
	 * overlay and a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1097) {
				if (!msg.obj.toString().equals(ApiConstants.ERROR_MESSAGE)) {
					// An empty return string means the parse succeeded. Any other value is an
					// error message that is shown to the user.
					String result = accountManager.parseMonthlyBill(msg.obj.toString());
					LogUtil.d(TAG, "结果：" + msg.obj.toString());
					if (result.equals("")) {//成功
						setData();
					} else {
						// After a failed parse, the raw reply is read again as JSON to choose a
						// branch from its status field. A missing status reads as 0 and takes the
						// last branch, which shows the overlay and the error message.
						String jsonData = new String(msg.obj.toString());

						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(jsonData);
							if (jsonObject == null) {
								LogUtil.d(TAG, "获取jsonObject null");
								Toast.makeText(MonthlyBillCurrentActivity.this, "解析格式有问题", 
										Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (JSONException e) {
							// If the reply is not valid JSON, the exception text is shown as a
							// toast and nothing else changes.
							Toast.makeText(MonthlyBillCurrentActivity.this, e.toString(), 
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
							return;
						}
						int status = jsonObject.optInt("status", 0);
						String message = jsonObject.optString("message");
						if (status == 200) {

						} else if (status == -1) {		
							// Status -1 opens the re-login dialog with the server's message.
							dialogLogin(message);
						} else {
							Toast.makeText(MonthlyBillCurrentActivity.this,
									result, Toast.LENGTH_SHORT).show();
							networklayout
									.setPadding(
											0,
											-(int) (20 * AppConfig.density),
											0, 0);

							networkerror.setBackgroundResource(R.drawable.comon_loading_icon);
							tv_error.setText(result);
							tv_error.setPadding(0,
									(int) (40 * AppConfig.density), 0, 0);
							tv_error.setTextColor(Color.parseColor("#a3a3a3"));
							networklayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					networklayout.setPadding(0,
							-(int) (50 * AppConfig.density), 0, 0);
					networkerror.setBackgroundResource(R.drawable.common_netfail_icon);
					tv_error.setText(getResources().getString(
							R.string.request_failed));
					tv_error.setPadding(0, (int) (20 * AppConfig.density), 0,
							0);
					tv_error.setTextColor(Color.parseColor("#a3a3a3"));
					networklayout.setVisibility(View.VISIBLE);
					Toast.makeText(MonthlyBillCurrentActivity.this,
							ApiConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				networklayout.setPadding(0, -(int) (50 * AppConfig.density),
						0, 0);
				networkerror.setBackgroundResource(R.drawable.common_netfail_icon);
				tv_error.setText(getResources().getString(
						R.string.request_failed));
				tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
				Toast.makeText(MonthlyBillCurrentActivity.this,
						ApiConstants.ERROR_MESSAGE, Toast.LENGTH_SHORT)
						.show();
			}
		};

	};

	/**
	 * Shows a dialog that cannot be cancelled, with the server message as its text. A first Back
	 * press, with repeat count 0, dismisses it and closes this screen. The positive button clears
	 * the stored login, opens LoginActivity with jumpName set, and closes this screen with a fade.
	 */
	final void dialogLogin(String error) {
		MyDialog.Builder builder = new MyDialog.Builder(
				MonthlyBillCurrentActivity.this);
		builder.setMessage(error.toString());
		builder.setTitle(getResources().getString(R.string.dialog_not_login_title));

		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					dialog.dismiss();
					MonthlyBillCurrentActivity.this.finish();
					result = true;
				}

				return result;
			}
		});
		builder.setPositiveButton(getResources().getString(R.string.dialog_btn_splash_title),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							BaseApplication.loginUser.clearLogin();
							Intent loginIntent = new Intent(
									MonthlyBillCurrentActivity.this,
									LoginActivity.class);
							loginIntent
									.putExtra("jumpName", "MonthlyBillCurrentActivity");
							startActivityForResult(loginIntent, 1);
							MonthlyBillCurrentActivity.this.finish();
							overridePendingTransition(R.anim.activity_fadein,
									R.anim.activity_fadeout);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		// Showing a dialog on an activity that is finishing can fail with a window-token error, so
		// the dialog is skipped in that case.
		if (!isFinishing()) {
			builder.create().show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(TAG, "onActivityResult3 requestCode:" + requestCode
				+ ",resultCode:" + resultCode);

		if (requestCode == 5 && resultCode == 200) {
			if (data != null) {
				boolean istrue = data.getBooleanExtra("result", false);
				if (istrue) {
					setResult(200, data);
					finish();
				}
			}

		}

		if (requestCode == 5 && resultCode == 300)
		{
			if (data != null) {
				boolean istrue = data.getBooleanExtra("result", false);
				if (istrue) {
					setResult(200, data);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_back: {	
			// Back reports result code 1 with result true to the caller.
			Intent intentback = new Intent();
			intentback.putExtra("result", true);
			setResult(1, intentback);
			finish();
		}
			break;
		case R.id.btn_go_refund: {
			intent = new Intent(MonthlyBillCurrentActivity.this,MyGoRefundActivity.class);
			Bundle bundle = new Bundle();
			Detail detail = new Detail();
			// With no bill loaded an empty Detail is sent, and the "bnillInfo" key must match the
			// receiving screen.
			if (creditAccountMonth != null) {
				// The repayment amount and status are sent as strings built with "" +.
				detail.setCalRepaymentMoney(""+creditAccountMonth.calRepaymentMoney);
				detail.setStatus(""+creditAccountMonth.getStatus());
			}
			bundle.putSerializable("bnillInfo", detail);
			intent.putExtras(bundle);
			// Request code 5 is the value that onActivityResult checks.
			startActivityForResult(intent, 5);

		}
			break;
		case R.id.networklayout: {
			// A tap on the overlay retries the request only when online. Otherwise it redraws the
			// no-network state.
			if (!NetUtil.isConnnected(MonthlyBillCurrentActivity.this)) {
				networklayout
						.setPadding(
								0,
								-(int) (50 * AppConfig.density),
								0, 0);
				networkerror.setBackgroundResource(R.drawable.no_network);
				tv_error.setText(getResources().getString(R.string.no_network));
				tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			} else {
				isRefresh = true;
				initData();
			}
		}
			break;
		}

	}

}
