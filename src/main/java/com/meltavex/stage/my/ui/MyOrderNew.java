/*
 * Shows the user's orders in one paged list, with two tabs that swap between two adapters over the
 * same orders list. getData fetches a page and either replaces or extends that list. Every reload
 * starts from onResume, pull-to-refresh or a successful receipt confirmation.
 * DialogConfirmReceiving asks first, then confirmReceiving posts the order number. A -1 status
 * from either request goes through relogin. page records the last page that loaded, and the
 * load-more switch follows the size of the latest page.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.my.adapter.OrderListAdapt;
import com.meltavex.stage.my.adapter.OrderNewListAdapt;
import com.meltavex.stage.my.model.ContentItem;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;
import com.meltavex.stage.views.CustomListView;
import com.meltavex.stage.views.LoadMoreListener;
import com.meltavex.stage.views.MyDialog;
import com.meltavex.stage.views.RefreshListener;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 我的订单：用户的订单，按页读取。“分期订单”一页显示首付、兼职的状态和支付按钮（OrderListAdapt），
 * “物流信息”一页显示快递和确认收货（OrderNewListAdapt）。从支付、详情等界面回来时重新读取第一页。
 * extra is_open：推送打开时为 false，返回时回到主界面。
 */
public class MyOrderNew extends BaseActivity {

	private static final String TAG = "MyOrderNew";
	/**
	 * Rows requested per page; a page shorter than this turns load-more off.
	 */
	private static final int PAGE_SIZE = 10;

	CustomListView mCustomListView;
	private TextView tv_error;
	OrderListAdapt orderListAdapt;
	OrderNewListAdapt orderNewListAdapt;
	/**
	 * Shared by both adapters, so it must be changed in place and both adapters notified;
	 * replacing the list object would detach them.
	 */
	ArrayList orders = new ArrayList();
	/**
	 * Number of the last page that loaded; only a successful response moves it, so a failed
	 * load-more retries the same page.
	 */
	int page = 1;
	/**
	 * False when opened from a push; onBackPressed then opens the main screen first, since there
	 * may be nothing under this one.
	 */
	private boolean is_open = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_new);
		((TextView) findViewById(R.id.tv_center)).setText(getResources().getString(R.string.my_order_title));
		is_open = getIntent().getBooleanExtra("is_open", true);
		tv_error = (TextView) findViewById(R.id.txterror);
		mCustomListView = (CustomListView) findViewById(R.id.list_customlistview);
		orderListAdapt = new OrderListAdapt(this, orders);
		orderNewListAdapt = new OrderNewListAdapt(this, orders);
		mCustomListView.setAdapter(orderListAdapt);
		// Stays off until a full first page has arrived.
		mCustomListView.setCanLoadMore(false);
		mCustomListView.setOnRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh() {
				getData(1);
			}
		});
		mCustomListView.setOnLoadListener(new LoadMoreListener() {
			@Override
			public void onRefresh() {
				getData(1);
			}

			@Override
			public void onLoadMore() {
				getData(page + 1);
			}
		});
		((RadioGroup) findViewById(R.id.order_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 两页显示同一份订单
				mCustomListView.setAdapter(checkedId == R.id.order_tab_express ? orderNewListAdapt : orderListAdapt);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here covers the first show and every return from pay, detail and other
		// screens, so the list always starts again from page 1.
		getData(1);
	}

	/** 读取第 pageNo 页；第一页替换列表，之后的页接在后面 */
	final void getData(final int pageNo) {
		RequestParams params = new RequestParams();
		params.put("uid", BaseApplication.user.getUid() + "");
		params.put("token", BaseApplication.user.getToken());
		params.put("page", pageNo + "");
		params.put("page_size", PAGE_SIZE + "");
		HttpRequests.get("https://api.installment.example/orders", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Both indicators are closed whichever kind of request this was, since the same
				// handler serves refresh and load-more.
				mCustomListView.onRefreshComplete();
				mCustomListView.onLoadMoreComplete();
				tv_error.setText(getResources().getString(R.string.str_net_error));
				// The network error is shown only over an empty list; orders already shown stay in
				// place.
				tv_error.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				mCustomListView.onRefreshComplete();
				mCustomListView.onLoadMoreComplete();
				try {
					String result = new String(responseBody, "UTF-8");
					JSONObject json = new JSONObject(result);
					if (json.optInt("status") == -1) {// 登录失效
						relogin(json.optString("message"));
						return;
					}
					if (json.optInt("status") != 200) {
						ShowToast.showCustom(getActivity(), json.optString("message"), Toast.LENGTH_SHORT);
						return;
					}
					ArrayList list = JsonResolveUtils.getOrderList(result);
					if (pageNo == 1) {
						// Clearing only after a good page 1 keeps the old rows visible if the
						// refresh fails.
						orders.clear();
					}
					orders.addAll(list);
					page = pageNo;
					// Example: a page of 10 rows keeps load-more on, and the next load asks for
					// page + 1; a page of 7, or 0, turns it off.
					mCustomListView.setCanLoadMore(list.size() >= PAGE_SIZE);
					orderListAdapt.notifyDataSetChanged();
					orderNewListAdapt.notifyDataSetChanged();
					// The same text view serves as the empty-list notice after a good load and as
					// the network error after a failure.
					tv_error.setText(getResources().getString(R.string.no_data_myorder));
					tv_error.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
		});
	}

	/** 确认收货（物流信息页的“确定收货”） */
	public void DialogConfirmReceiving(final ContentItem item) {
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.warm_prompt));
		builder.setMessage("确认已经收到【" + item.getProductName() + "】了吗？");
		builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				confirmReceiving(item);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Avoids showing a dialog on an activity that is already going away.
		if (!isFinishing()) {
			builder.create().show();
		}
	}

	final void confirmReceiving(ContentItem item) {
		RequestParams params = new RequestParams();
		params.put("uid", BaseApplication.user.getUid() + "");
		params.put("token", BaseApplication.user.getToken());
		params.put("business_no", item.getOrderNo());
		HttpRequests.post("https://api.installment.example/order_take", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoadingDialog("请稍后...");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoadingDialog();
				ShowToast.showCustom(getActivity(), getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				try {
					JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
					if (json.optInt("status") == -1) {
						relogin(json.optString("message"));
						return;
					}
					// The server's message is shown for success and failure alike; only status 200
					// reloads the list from page 1.
					ShowToast.showCustom(getActivity(), json.optString("message"), Toast.LENGTH_SHORT);
					if (json.optInt("status") == 200) {
						getData(1);
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
		});
	}

	/** 登录失效：退出登录，去登录界面 */
	final void relogin(String message) {
		ShowToast.showCustom(this, message, Toast.LENGTH_SHORT);
		toLogin("MyOrder");
	}

	@Override
	public void goBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// The title-bar back button goes through goBack to here, so both exits treat a push-opened
		// screen the same way.
		if (!is_open) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
