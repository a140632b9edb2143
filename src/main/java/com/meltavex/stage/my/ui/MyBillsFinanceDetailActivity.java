/*
 * Shows one month's bill from the serialized Detail under bnillInfo, plus the previous month's
 * paid amount passed as a separate string extra. The button passes the same Detail on to
 * MyBillsOrderDetailActivity.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.Detail;

/**
 * 我的账单：选中月份的账单（bnillInfo）和上月已还（prior_sum_pay_money），可看这个月的订单明细
 */
public class MyBillsFinanceDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyBillsFinanceDetailActivity";

	private Detail billInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bills_finance_detail);
		Intent intent = getIntent();
		// Read under bnillInfo, the same key that onClick uses when it starts
		// MyBillsOrderDetailActivity.
		billInfo = (Detail) intent.getSerializableExtra("bnillInfo");
		// Without a bill, every text view keeps its layout default, but the order button is still
		// wired below.
		if (billInfo != null) {
			((TextView) findViewById(R.id.tv_center)).setText(billInfo.getYearMonth() + "账单");
			((TextView) findViewById(R.id.tv_repayment_money)).setText("￥" + billInfo.getRepaymentMoney());
			((TextView) findViewById(R.id.tv_late_fee)).setText("￥" + billInfo.getLateFee());
			((TextView) findViewById(R.id.tv_discount)).setText("￥" + billInfo.getDiscount());
			((TextView) findViewById(R.id.tv_cal_repayment_money)).setText("￥" + billInfo.getCalRepaymentMoney());
			((TextView) findViewById(R.id.tv_final_pay_day)).setText(billInfo.getFinalPayDay());
			((TextView) findViewById(R.id.tv_prior_sum_pay_money)).setText("￥" + intent.getStringExtra("prior_sum_pay_money"));
		}
		findViewById(R.id.btn_order_detail).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MyBillsOrderDetailActivity.class);
		// billInfo is forwarded as it is, including null when the extra was missing.
		intent.putExtra("bnillInfo", billInfo);
		startActivity(intent);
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
