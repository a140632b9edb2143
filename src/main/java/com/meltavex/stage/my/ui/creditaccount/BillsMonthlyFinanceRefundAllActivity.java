/*
 * Shows the signed-in user's repayment bills in a pull-to-refresh list, and opens a detail screen
 * when a row is tapped. onCreate inflates the layout, and initView wires the list and starts the
 * first load through initData. initData checks connectivity, shows a loading overlay and sends a
 * request tagged 1099, whose reply arrives in handler. handler has accountManager parse the reply,
 * and on success setData reads the parsed schedule back from that same BillRepository and turns
 * each Allowance into a ShopInfo row. One overlay (networklayout, networkerror, tv_error) serves
 * the loading, offline, failure and empty states, and tapping it retries.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.commodity.mainfragmentmangager.BillRepository;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.adapter.CreditAccountMonthAdapter;
import com.meltavex.stage.my.model.Allowance;
import com.meltavex.stage.my.model.RouteStats;
import com.meltavex.stage.my.model.ShopInfo;
import com.meltavex.stage.my.ui.BaseActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.CustomListView;
import com.meltavex.stage.views.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BillsMonthlyFinanceRefundAllActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "BillsMonthlyFinanceRefundAllActivity";

	private TextView mTitleTv;

	private Button btn_back;
	private CustomListView mCustomListView;

	private CreditAccountMonthAdapter myAdapter;

	/**
	 * Rows handed to the adapter; setData swaps in a fresh list whenever the parsed schedule is
	 * non-null.
	 */
	private List list;

	private TextView tv_bottom_tip;
	private LinearLayout linear_bottom_tip;
	private RouteStats creditAccount;
	ImageView networkerror;
	RelativeLayout networklayout;
	TextView tv_error;

	/**
	 * Rebuilt on every initData call. handler parses the reply into it and setData reads the
	 * result back, so parsing must happen first on the same instance.
	 */
	BillRepository accountManager;

	/**
	 * Set by pull-to-refresh and by an overlay retry, and cleared again in onRefreshComplete.
	 */
	boolean isRefresh = false;

	private List repaymentList;

	/**
	 * Starts a load. The offline branch returns early and stops the refresh indicator itself,
	 * because no reply will reach handler to do it.
	 */
	final void initData() {

		if (!NetUtil.isConnnected(BillsMonthlyFinanceRefundAllActivity.this)) {
			// The negative top padding lifts the overlay by 50dp. At density 2.0 that is
			// -(int)(100.0) = -100 px.
			networklayout.setPadding(0,
					-(int) (50 * AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.bg_icon_nonet);
			tv_error.setText(getResources().getString(R.string.net_not_error));
			tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
			onRefreshComplete();
			return;
		} else {
			// Loading state. The overlay stays visible until setData hides it for a non-empty
			// schedule, and the layout padding keeps whatever value was last set.
			networkerror.setBackgroundResource(R.drawable.nodata);
			tv_error.setText(getResources().getString(R.string.loading));
			tv_error.setPadding(0, (int) (8 * 5 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}

		// A new repository per request means handler and setData work on this request's parsed
		// data.
		accountManager = new BillRepository();
		List<BasicNameValuePair> requestParamList = new ArrayList<BasicNameValuePair>();
		requestParamList.add(new BasicNameValuePair("uid",
				BaseApplication.currentUser.getUid() + ""));
		requestParamList.add(new BasicNameValuePair("token",
				BaseApplication.currentUser.getToken()));
		// 1099 is the request code. handler matches msg.arg1 against it and treats any other code
		// as a failed request.
		GoodsApi.sendRequestWithList(GoodsApi.getRepaymentBillUrl(),
				requestParamList, 1099, handler);

	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		networklayout.setOnClickListener(this);
	}

	/**
	 * The overlay views must be found before initData runs at the end, because initData writes to
	 * them straight away.
	 */
	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.header_title_tv);
		mTitleTv.setText("账单");

		btn_back = (Button) findViewById(R.id.header_back_btn);

		btn_back.setVisibility(View.VISIBLE);

		mCustomListView = (CustomListView) findViewById(R.id.my_card_listview);
		linear_bottom_tip = (LinearLayout) findViewById(R.id.linear_bottom_tip);

		networklayout = (RelativeLayout) findViewById(R.id.layout_network_error);
		networkerror = (ImageView) findViewById(R.id.iv_network_error);
		tv_error = (TextView) findViewById(R.id.tv_error);

		list = new ArrayList();
		myAdapter = new CreditAccountMonthAdapter(this, list);

		mCustomListView.setAdapter(myAdapter);
		// Loading more is turned off, since the whole schedule comes back from one request.
		mCustomListView.setCanLoadMore(false);
		mCustomListView.setOnRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				initData();
			}
		});

		mCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				// Position 0 is never looked up as a bill row.
				if (position == 0)
					return;

				ShopInfo shopInfo;
				// The ShopInfo comes from the row's own tag when the row is a TextView. Otherwise
				// it comes from its tv_monthly_pay child, which such rows must contain.
				if (view instanceof TextView) {
					shopInfo = (ShopInfo) view.getTag();
				} else {
					TextView textView = (TextView) view
							.findViewById(R.id.tv_monthly_pay);

					shopInfo = (ShopInfo) textView.getTag();
				}

				// A row without a ShopInfo tag does nothing. Offline, the tap shows a toast
				// instead of opening the detail screen.
				if (shopInfo != null) {
					if (!NetUtil.isConnnected(BillsMonthlyFinanceRefundAllActivity.this)) {
						ShowToast.showCustom(
								BillsMonthlyFinanceRefundAllActivity.this,
								getResources()
										.getString(R.string.net_not_error),
								Toast.LENGTH_SHORT);
					} else {

						shopInfo.getRating();

						Intent intent = new Intent(
								BillsMonthlyFinanceRefundAllActivity.this,
								MonthlyBillCurrentFinanceActivity.class);

						Bundle bundle = new Bundle(); // 数据
						if (shopInfo != null) {
							bundle.putString("type", "repayment");
							// year_month carries the full Allowance name that setData stored
							// through setPhone. type is "repayment" here and "pending" in the
							// pending-bills list.
							bundle.putString("year_month", shopInfo.getPhone());
						}

						intent.putExtras(bundle);
						// Request code 1 is passed along with the detail screen.
						startActivityForResult(intent, 1);

					}
				}
			}

		});

		initData();
	}

	@Override
	public Activity getActivity() {
		return BillsMonthlyFinanceRefundAllActivity.this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	/**
	 * Clears the refresh flag and ends the list's refresh indicator. It runs from the offline path
	 * of initData and after every message handler receives.
	 */
	final void onRefreshComplete() {
		if (isRefresh)
			isRefresh = false;
		mCustomListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_btn:
			// Result code 1 goes back to the screen that started this one.
			setResult(1);
			finish();
			break;

		// Tapping the overlay retries. While still offline it only redraws the offline state and
		// sends no request.
		case R.id.layout_network_error:
			if (!NetUtil.isConnnected(BillsMonthlyFinanceRefundAllActivity.this)) {
				networklayout.setPadding(
						0,
						-(int) (50 * AppConfig.density), 0, 0);
				networkerror.setBackgroundResource(R.drawable.bg_icon_nonet);
				tv_error.setText(getResources().getString(
						R.string.net_not_error));
				tv_error.setPadding(0, (int) (20 * AppConfig.density), 0,
						0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
				return;
			} else {
				isRefresh = true;
				initData();
			}
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_exit_debt);

		initView();
		initEvents();
	}

	// Receives the response of the bill list request
	private Handler handler = new Handler() {
		// handler is set up in a field initializer, so it already exists when onCreate reaches
		// initData.
		@Override
		public void handleMessage(Message msg) {

			int resultFlag = msg.arg1;
			switch (resultFlag) {

			case 1099:

				// A reply equal to the NETWORK_ERROR constant means the request failed. It gets
				// the failure image and a toast instead of being parsed.
				if (!msg.obj.toString().equals(ApiConstants.NETWORK_ERROR)) {
					LogUtil.d(TAG, "结果：" + msg.obj.toString());
					String tip = accountManager.parseRepaymentSchedule(msg.obj
							.toString());
					LogUtil.d(TAG, "***结果：" + tip);
					// The parser returns an empty string on success. Any other text is an error
					// message, shown both as a toast and in the overlay.
					if (tip.equals("")) {
						setData();
					} else {
						Toast.makeText(BillsMonthlyFinanceRefundAllActivity.this,
								tip, Toast.LENGTH_SHORT).show();
						networklayout.setPadding(0,
								-(int) (20 * AppConfig.density), 0, 0);
						networkerror.setBackgroundResource(R.drawable.nodata);
						tv_error.setText(tip);
						tv_error.setPadding(0,
								(int) (8 * 5 * AppConfig.density), 0, 0);
						tv_error.setTextColor(Color.parseColor("#a3a3a3"));
						networklayout.setVisibility(View.VISIBLE);
					}

				} else {
					networklayout.setPadding(0,
							-(int) (50 * AppConfig.density), 0, 0);
					networkerror.setBackgroundResource(R.drawable.neterror);
					tv_error.setText(getResources().getString(
							R.string.request_failed));
					tv_error.setPadding(0, (int) (20 * AppConfig.density), 0,
							0);
					tv_error.setTextColor(Color.parseColor("#a3a3a3"));
					networklayout.setVisibility(View.VISIBLE);
					Toast.makeText(BillsMonthlyFinanceRefundAllActivity.this,
							ApiConstants.NETWORK_ERROR, Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				networklayout.setPadding(0,
						-(int) (50 * AppConfig.density), 0, 0);
				networkerror.setBackgroundResource(R.drawable.neterror);
				tv_error.setText(getResources()
						.getString(R.string.request_failed));
				tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
				Toast.makeText(BillsMonthlyFinanceRefundAllActivity.this,
						ApiConstants.NETWORK_ERROR, Toast.LENGTH_SHORT).show();
				break;
			}

			// Runs for every message, so the refresh indicator stops whatever the outcome.
			onRefreshComplete();

		}
	};

	/**
	 * Builds the rows from the schedule parsed by the latest handler call. A null schedule and an
	 * empty one both show the no-bills message.
	 */
	final void setData() {
		repaymentList = accountManager.getRepaymentSchedule();

		if (repaymentList != null) {

			list = new ArrayList();
			if (repaymentList.size() > 0) {

				for (int i = 0; i < repaymentList.size(); i++) {
					Allowance allowance = (Allowance) repaymentList.get(i);

					// Allowance.name is expected to hold parts joined by "-". Only the first part
					// is used, as the row name.
					String[] nameS = allowance.name.split("-");

					ShopInfo shopInfo = new ShopInfo();
					// The full name is kept in phone so the click listener can send it as
					// year_month.
					shopInfo.setPhone(allowance.name);
					// For a name "A-B" the row name becomes "A年". A name without "-" gives one
					// element, so the whole name is used.
					shopInfo.setName(nameS[0] + "年");
					shopInfo.setLogoUrl(allowance.label);
					shopInfo.setRating(allowance.amount);

					list.add(shopInfo);
				}

				myAdapter.setDataResource(list);
				myAdapter.notifyDataSetChanged();

				networklayout.setVisibility(View.GONE);

				// The bottom tip is shown only once bills exist.
				if (linear_bottom_tip != null)
					linear_bottom_tip.setVisibility(View.VISIBLE);

			} else {
				// An empty schedule keeps the overlay up with the no-bills text. Its layout
				// padding is -20dp, against -50dp for the error states.
				networklayout.setPadding(0,
						-(int) (20 * AppConfig.density), 0, 0);
				networkerror.setBackgroundResource(R.drawable.nodata);
				tv_error.setText("亲，您还没有账单噢！");
				tv_error.setPadding(0,
						(int) (8 * 5 * AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			}
		}
		else{
			// A null schedule gets the same no-bills overlay as an empty one.
			networklayout.setPadding(0,
					-(int) (20 * AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.nodata);
			tv_error.setText("亲，您还没有账单噢！");
			tv_error.setPadding(0,
					(int) (8 * 5 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
			
		}

	}
}
