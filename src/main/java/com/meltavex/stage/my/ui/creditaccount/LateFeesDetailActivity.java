/*
 * Shows the details of one late fee. onCreate binds the views, reads a ProductInfo extra
 * "creditSeedBill" and a "type" extra, and shows the fee and status message from them. For type
 * "lateDetail" the overdue-days and daily-rate rows are hidden and no request is made. For any
 * other type initData requests the late-order URL with code 1100, and the handler stores the
 * parsed result in lateFeesBill and calls setData to overwrite the fields with server values.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.BaseAppActivity;
import com.meltavex.stage.commodity.mainfragmentmangager.BillRepository;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.model.GeoPoint2;
import com.meltavex.stage.my.model.ProductInfo;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LateFeesDetailActivity extends BaseAppActivity {

	private static final String TAG = "LateFeesDetailActivity";
	// 记录处理数据与记录相关的
	BillRepository accountManager;

	private TextView status_msg;
	private TextView late_fees;
	private TextView repayment_money;
	private LinearLayout linar_more_days;
	private TextView more_days;
	private LinearLayout linar_daily_interest;
	private TextView daily_interest;
	private TextView title;
	private ImageView linar_more_days_line;
	private ImageView linar_daily_line;

	private String str_late_fee;
	private String str_status_msg;
	private String str_business_no;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	private String str_type = "";

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// 1100 matches the code initData passes to sendRequestWithList.
			if (msg.arg1 == 1100) {
				if (!msg.obj.toString().equals(ApiConstants.REQUEST_FAILED)) {
					LogUtil.d(TAG, "查询结果：" + msg.obj.toString());
					// An empty string means success; otherwise it is the message shown in the
					// toast.
					String err = accountManager.parseLateFeeInfo(msg.obj.toString());

					if (err.equals("")) {
						lateFeesBill = accountManager.getLateFeeInfo();
						setData();
					} else {
						Toast.makeText(LateFeesDetailActivity.this, err, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LateFeesDetailActivity.this, ApiConstants.REQUEST_FAILED, Toast.LENGTH_SHORT).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Dereferences BaseApplication.user, so it needs a logged-in user.
	 */
	private void initData() {

		accountManager = new BillRepository();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", "" + BaseApplication.user.getUid()));
		params.add(new BasicNameValuePair("token", BaseApplication.user.getToken()));
		GoodsApi.sendRequestWithList(GoodsApi.getLateOrderUrl(), params, 1100, handler);

	}

	private void initView() {
		status_msg = (TextView) findViewById(R.id.status_msg);

		daily_interest = (TextView) findViewById(R.id.daily_interest);
		more_days = (TextView) findViewById(R.id.more_days);
		repayment_money = (TextView) findViewById(R.id.repayment_money);
		late_fees = (TextView) findViewById(R.id.late_fees);
		linar_more_days = (LinearLayout) findViewById(R.id.linar_more_days);
		linar_daily_interest = (LinearLayout) findViewById(R.id.linar_daily_interest);
		linar_more_days_line = (ImageView) findViewById(R.id.linar_more_days_line);
		linar_daily_line = (ImageView) findViewById(R.id.linar_daily_line);

		title = (TextView) findViewById(R.id.title_text);
		title.setText("详情");

	}

	/**
	 * Does nothing until the handler has set lateFeesBill. Both amounts go through the
	 * late_fee_num format, and the rate gets a trailing percent sign.
	 */
	final void setData() {

		if (null != lateFeesBill) {
			late_fees.setText(String.format(getResources().getString(R.string.late_fee_num), lateFeesBill.getLateFee() + ""));
			repayment_money.setText(String.format(getResources().getString(R.string.late_fee_num), lateFeesBill.getRepaymentMoney()
					+ ""));
			more_days.setText(" " + lateFeesBill.getOverdueDays());
			daily_interest.setText("" + lateFeesBill.getRate() + "%");
			status_msg.setText(lateFeesBill.getStatusMsg() + "");
		}

	}

	/**
	 * Fills the view from the intent extras before any request is made. When the extra is absent
	 * the strings are null, and the concatenation shows the text null.
	 */
	private void setinitData() {
		late_fees.setText(String.format(getResources().getString(R.string.late_fee_num), str_late_fee + ""));
		status_msg.setText(str_status_msg + "");
		if ("lateDetail".equals(str_type)) {
			linar_more_days.setVisibility(View.GONE);
			linar_daily_interest.setVisibility(View.GONE);
			linar_more_days_line.setVisibility(View.GONE);
			linar_daily_line.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_late_fees_detail);
		initView();
		Intent data = getIntent();

		if (getIntent() != null) {
			ProductInfo freeStats = (ProductInfo) data.getSerializableExtra("creditSeedBill");

			if (null != freeStats) {
				str_business_no = freeStats.getBusinessNo();
				str_status_msg = freeStats.getStatusMsg();
				str_late_fee = freeStats.getMoney() + "";
			}

			// May be null when the extra is absent; the equals calls below put the constant first,
			// so null means the request is made.
			str_type = data.getStringExtra("type");

		}
		setinitData();

		if (!"lateDetail".equals(str_type)) { // 如果滞纳金 就不调用方法
			initData();
		}
	}

	/**
	 * Set only by the handler after a successful parse; it stays null for the "lateDetail" type.
	 */
	GeoPoint2 lateFeesBill;

}
