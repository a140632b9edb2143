/*
 * Shows the orders of one bill, passed in the Detail extra "bnillInfo", as a list. The error panel
 * is reused as an empty-list placeholder. onCreate sets seedbilllist before initViews, so the
 * adapter is built on the bill's orders. initViews must find networklayout before initEvents
 * attaches its listener. Tapping the panel checks the network again and hides the panel when
 * online.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.my.adapter.OrderBillsDetailListAdapt;
import com.meltavex.stage.my.model.Detail;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.NetUtil;
import com.meltavex.stage.views.CustomListView;
import com.meltavex.stage.views.RefreshListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的账单 3、账单明细
 * 
 */
public class MyBillsOrderDetailActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "MyBillsOrderDetailActivity";
	private CustomListView mCustomListView;
	private Intent intent = null;
	// 返回
	private Button btn_back;
	private TextView mTitleTv;

	private List seedbilllist;
	private Detail billInfo = null;

	boolean isRefresh = false;

	private OrderBillsDetailListAdapt orderBillsDetailListAdapt;

	// 网络异常提示
	private RelativeLayout networklayout;
	private ImageView networkerror;
	private TextView tv_error;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.seed_delivery);

		// Gives the adapter an empty list when no bill is passed.
		seedbilllist = new LinkedList();

		intent = getIntent();
		if (intent != null) {

			billInfo = (Detail) intent
					.getSerializableExtra("bnillInfo");

			if (billInfo != null) {

				// The rows shown are the selected bill's orders.
				seedbilllist = billInfo.getOrders();
				// The log line prints the bill's repayment money, not the list.
				LogUtil.d(TAG, "seedbilllist:" + billInfo.getRepaymentMoney());
			}
		}

		initViews();
		initEvents();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only ends the refresh state; the orders come from the extra and are not reloaded.
	 */
	final void initData() {
		isRefresh = false;
		mCustomListView.onRefreshComplete();
	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		// Needs initViews to have set networklayout first, or this call would hit a null field.
		networklayout.setOnClickListener(this);
	}

	private void initViews() {
		mTitleTv = (TextView) findViewById(R.id.title_txt);
		mTitleTv.setText("订单明细");
		// 初始化头部Panel
		btn_back = (Button) findViewById(R.id.back_btn);
		btn_back.setVisibility(View.VISIBLE);

		mCustomListView = (CustomListView) findViewById(R.id.list_order);

		// 适配我的订单
		orderBillsDetailListAdapt = new OrderBillsDetailListAdapt(this,
				seedbilllist);
		mCustomListView.setAdapter(orderBillsDetailListAdapt);
		// All orders arrive with the bill, so loading more is turned off.
		mCustomListView.setCanLoadMore(false);
		mCustomListView.setOnRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh() {

				isRefresh = true;
				initData();
			}
		});

		/** 网络异常显示 */

		networklayout = (RelativeLayout) findViewById(R.id.network_layout);
		networkerror = (ImageView) findViewById(R.id.network_error);
		tv_error = (TextView) findViewById(R.id.network_tv_error);

		// An empty list shows the "not open yet" placeholder in the error panel. The offsets scale
		// with AppConfig.density; at 1.5 the panel moves up 30 px and the text moves down 60 px.
		if (orderBillsDetailListAdapt.getCount() == 0) {

			// The negative top padding shifts the panel content upward.
			networklayout.setPadding(0,
					-(int) (20 * AppConfig.density), 0, 0);
			networkerror.setBackgroundResource(R.drawable.emptycontent);
			tv_error.setPadding(0, (int) (40 * AppConfig.density), 0,
					0);
			tv_error.setText(getResources().getString(R.string.other_wait_open));
			networklayout.setVisibility(View.VISIBLE);
		}
	}

	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.network_layout:
			// Offline: the panel shows the network-error image and stays visible. Online: the
			// panel hides and any refresh is ended.
			if (!NetUtil.isConnnected(MyBillsOrderDetailActivity.this)) {
				networkerror
						.setBackgroundResource(R.drawable.common_network_error);
				networklayout.setVisibility(View.VISIBLE);
			} else {
				networklayout.setVisibility(View.GONE);
				initData();
			}
			break;
		default:
			break;
		}
	}

}
