/*
 * Shows the signed-in user's pending repayments in a pull-to-refresh list, and opens a detail
 * screen for a tapped row. onCreate inflates the layout, and initViews wires the list and starts
 * the first load through initData. initData checks connectivity, shows a loading overlay and sends
 * a request tagged 1098, whose reply arrives in handler. handler has accountManager parse the
 * plans, and on success setData reads them back from the same BillRepository and turns each Quota
 * into a ShopInfo row with a blank name. One overlay (networklayout, networkerror, tv_error)
 * serves the loading, offline, failure and empty states, and tapping it retries.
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
import com.meltavex.stage.my.model.Quota;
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

public class BillsMonthlyPendingRefundAllActivity extends BaseActivity 
		implements View.OnClickListener {
	private static final String TAG = "BillsMonthlyPendingRefundAllActivity";


	private TextView mTitleTv;

	private Button btn_back;
	private CustomListView mCustomListView;

	private CreditAccountMonthAdapter myAdapter;

	/**
	 * Rows given to the adapter; setData swaps in a new list whenever parsed plans are non-null.
	 */
	private List list;

	private TextView tv_bottom_tip;
	private LinearLayout linear_bottom_tip;
	private RouteStats creditAccount;
	ImageView networkerror;
	RelativeLayout networklayout;
	TextView tv_error;

	/**
	 * Recreated for each request. handler parses into it and setData reads from it, so both steps
	 * must see the same instance.
	 */
	BillRepository accountManager;

	/**
	 * Set by pull-to-refresh and by an overlay retry, and cleared in onRefreshComplete.
	 */
	boolean isRefresh = false;

	private List pendingList;


	/**
	 * Starts a load. When offline it shows the no-network state and stops the refresh indicator at
	 * once, because handler will get no message.
	 */
	final void initData() {

		if (!NetUtil.isConnnected(this)) {
			// Shifts the overlay up by 50dp, for example -100 px at density 2.0.
			networklayout.setPadding(0, -(int) (50 * AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.bg_icon_nonet);
			tv_error.setText(getResources().getString(R.string.net_not_error));
			tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
			onRefreshComplete();
			return;
		} else {
			// Loading state with a 40dp text offset (8 * 5). The overlay stays until setData hides
			// it for a non-empty result.
			networkerror.setBackgroundResource(R.drawable.nodata);
			tv_error.setText(getResources().getString(R.string.loading));
			tv_error.setPadding(0, (int) (8 * 5 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}

		accountManager = new BillRepository();
		List<BasicNameValuePair> requestParamList = new ArrayList<BasicNameValuePair>();
		requestParamList.add(new BasicNameValuePair("uid",
				BaseApplication.currentUser.getUid() + ""));
		requestParamList.add(new BasicNameValuePair("token",
				BaseApplication.currentUser.getToken()));
		// 1098 is the request code. handler matches msg.arg1 against it, and any other code is
		// shown as a failure.
		GoodsApi.sendRequestWithList(GoodsApi.getPendingBillUrl(),
				requestParamList, 1098, handler);

	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		networklayout.setOnClickListener(this);
	}

	/**
	 * Views are found before the listeners are set and before initData runs at the end, because
	 * initData writes to the overlay views.
	 */
	private void initViews() {
		pendingList = new ArrayList<>();
		mTitleTv = (TextView) findViewById(R.id.header_title_tv);
		mTitleTv.setText("全部待还款");

		btn_back = (Button) findViewById(R.id.header_back_btn);

		btn_back.setVisibility(View.VISIBLE);

		mCustomListView = (CustomListView) findViewById(R.id.my_card_listview);

		networklayout = (RelativeLayout) findViewById(R.id.layout_network_error);
		networkerror = (ImageView) findViewById(R.id.iv_network_error);
		tv_error = (TextView) findViewById(R.id.tv_error);

		list = new ArrayList();
		myAdapter = new CreditAccountMonthAdapter(this, list);

		mCustomListView.setAdapter(myAdapter);
		// Loading more is disabled, since one request returns every pending item.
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
				// Position 0 is never treated as a pending item.
				if (position == 0)
					return;

				ShopInfo shopInfo;
				// The ShopInfo is the tag of the row itself when it is a TextView. Otherwise it is
				// the tag of its tv_monthly_pay child, which such rows must contain.
				if (view instanceof TextView) {
					shopInfo = (ShopInfo) view.getTag();
				} else {
					TextView textView = (TextView) view
							.findViewById(R.id.tv_monthly_pay);

					shopInfo = (ShopInfo) textView.getTag();
				}

				// Taps on rows without a ShopInfo tag are ignored. Offline taps only show a toast.
				if (shopInfo != null) {

					if (!NetUtil.isConnnected(BillsMonthlyPendingRefundAllActivity.this)) {
						ShowToast.showCustom(BillsMonthlyPendingRefundAllActivity.this, getResources()
								.getString(R.string.net_not_error),
								Toast.LENGTH_SHORT);
					} else {

						Intent intent = new Intent(BillsMonthlyPendingRefundAllActivity.this,
								MonthlyBillCurrentFinanceActivity.class);
						Bundle bundle = new Bundle(); // 数据
						if (shopInfo != null) {
							bundle.putString("type", "pending");
							// year_month is the Quota name that setData stored in phone. type
							// "pending" separates these rows from the "repayment" rows of the
							// bills list.
							bundle.putString("year_month", shopInfo.getPhone());
						}
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);

					}
				}
			}

		});

		initData();
	}

	@Override
	public Activity getActivity() {
		return BillsMonthlyPendingRefundAllActivity.this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	/**
	 * Clears the refresh flag and tells the list to end its refresh indicator. It is called from
	 * the offline path and after every handler message.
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
			
		case R.id.layout_network_error:
			// Retry from the overlay. Offline, it only redraws the no-network state.
			if (!NetUtil.isConnnected(this)) {				
				networklayout.setPadding(0, -(int) (50 * AppConfig.density), 0, 0);
				networkerror.setBackgroundResource(R.drawable.bg_icon_nonet);
				tv_error.setText(getResources().getString(R.string.net_not_error));
				tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_exit_debt);

		initViews();
		initEvents();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// Receives the response of the pending repayment request
	private Handler handler = new Handler() {
		// handler is created in a field initializer, so it exists before onCreate calls initViews
		// and initData.
		@Override
		public void handleMessage(Message msg) {

			int resultFlag = msg.arg1;
			switch (resultFlag) {
			case 1098:
				// A reply equal to NETWORK_ERROR is a failed request. It shows the failure image
				// and a toast instead of being parsed.
				if (!msg.obj.toString().equals(ApiConstants.NETWORK_ERROR)) {
					LogUtil.d(TAG, "结果：" + msg.obj.toString());
					String tip = accountManager.parseRepaymentPlans(msg.obj
							.toString());
					// parseRepaymentPlans returns "" on success. Any other string is an error
					// text, shown as a toast and in the overlay.
					if (tip.equals("")) {
						setData();
					} else {
						Toast.makeText(BillsMonthlyPendingRefundAllActivity.this, tip,
								Toast.LENGTH_SHORT).show();
						networklayout.setPadding(0, -(int) (20 * AppConfig.density), 0, 0);
						networkerror.setBackgroundResource(R.drawable.nodata);
						tv_error.setText(tip);
						tv_error.setPadding(0, (int) (8 * 5 * AppConfig.density), 0, 0);
						tv_error.setTextColor(Color.parseColor("#a3a3a3"));
						networklayout.setVisibility(View.VISIBLE);
					}

				} else {
					networklayout.setPadding(0, -(int) (50 * AppConfig.density), 0, 0);
					networkerror.setBackgroundResource(R.drawable.neterror);
					tv_error.setText(getResources().getString(R.string.request_failed));
					tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
					tv_error.setTextColor(Color.parseColor("#a3a3a3"));
					networklayout.setVisibility(View.VISIBLE);
					Toast.makeText(BillsMonthlyPendingRefundAllActivity.this, ApiConstants.NETWORK_ERROR,
							Toast.LENGTH_SHORT).show();
				}
				break;
				 
			
			// Any other request code is shown as a failed request.
			default:
				networklayout.setPadding(0, -(int) (50 * AppConfig.density), 0, 0);
				networkerror.setBackgroundResource(R.drawable.neterror);
				tv_error.setText(getResources().getString(R.string.request_failed));
				tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
				Toast.makeText(BillsMonthlyPendingRefundAllActivity.this, ApiConstants.NETWORK_ERROR,
						Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Reached after every branch, so the pull-to-refresh indicator always ends.
			onRefreshComplete();
			
		}
	};

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	/**
	 * Reads the plans stored by the latest parse. A non-empty list replaces the adapter data and
	 * hides the overlay, and empty or null results show the no-pending message.
	 */
	final void setData() {

		List repaymentList = accountManager.getRepaymentPlans();

		if (repaymentList != null) {

			list = new ArrayList();
			if (repaymentList.size() > 0) {

				for (int i = 0; i < repaymentList.size(); i++) {
					Quota quota = (Quota) repaymentList.get(i);

					quota.name.split("-");

					ShopInfo shopInfo = new ShopInfo();
					// The full Quota name is kept in phone so the click listener can send it as
					// year_month.
					shopInfo.setPhone(quota.name);
					// Pending rows get a blank name; only the label and amount fill the row.
					shopInfo.setName("");
					shopInfo.setLogoUrl(quota.label);
					shopInfo.setRating(quota.amount);

					list.add(shopInfo);
				}

				myAdapter.setDataResource(list);
				myAdapter.notifyDataSetChanged();

				networklayout.setVisibility(View.GONE);

			} else {
				// Empty result: the overlay stays, lifted 20dp, with a 40dp text offset.
				networklayout.setPadding(0, -(int) (20 * AppConfig.density), 0, 0);
				networkerror.setBackgroundResource(R.drawable.nodata);
				tv_error.setText("亲，您还没有待还款噢！");
				tv_error.setPadding(0, (int) (8 * 5 * AppConfig.density), 0, 0);
				tv_error.setTextColor(Color.parseColor("#a3a3a3"));
				networklayout.setVisibility(View.VISIBLE);
			}
		}
		else{
			// For null plans the overlay uses the neterror image with a 20dp text offset, and the
			// layout padding stays at its last value.
			networkerror.setBackgroundResource(R.drawable.neterror);
			tv_error.setText("亲，您还没有待还款噢！");
			tv_error.setPadding(0, (int) (20 * AppConfig.density), 0, 0);
			tv_error.setTextColor(Color.parseColor("#a3a3a3"));
			networklayout.setVisibility(View.VISIBLE);
		}

	}
}
