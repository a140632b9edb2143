/*
 * Pays the remaining part-time amount of an order. The amount comes from
 * orderInfo.getJobInfo().getMoney(), or stays "0" when the order has no job info, and the same
 * string is both shown and passed to PayAgent.pay. Success reuses
 * MyGoDownPaymentActivity.showSucceed with MyJobPaymentSucceedFragment; failure shows the not-paid
 * toast.
 */
package com.meltavex.stage.my.ui;

import android.os.Bundle;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.MyJobPaymentSucceedFragment;
import com.meltavex.stage.my.model.ContentItem;
import com.meltavex.stage.utils.ShowToast;
import com.payment.PayAgent;

/**
 * 以现金支付兼职订单剩余的兼职金额（我的订单“支付剩余兼职金额”）：extra orderInfo。
 * 支付成功后显示 MyJobPaymentSucceedFragment，它以 (200, result=true) 关闭本界面。
 */
public class MyGoJobPaymentActivity extends BaseFragmentActivity implements View.OnClickListener {

	ContentItem orderInfo;
	/**
	 * Stays "0" unless the order has job info; it is a string because both the label and
	 * PayAgent.pay take text.
	 */
	String job_money = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_go_job_payment);
		((TextView) findViewById(R.id.tv_center)).setText("支付剩余兼职金额");
		orderInfo = (ContentItem) getIntent().getSerializableExtra("orderInfo");
		if (orderInfo != null) {
			if (orderInfo.getJobInfo() != null) {
				// Converted by concatenation, so the amount shown and the amount paid are the
				// identical string.
				job_money = orderInfo.getJobInfo().getMoney() + "";
			}
			((TextView) findViewById(R.id.product_name)).setText(orderInfo.getProductName());
			((TextView) findViewById(R.id.business_no)).setText(orderInfo.getOrderNo());
			((TextView) findViewById(R.id.payment_price)).setText("￥" + job_money);
		}
		findViewById(R.id.btn_go_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no order, the tap is ignored.
		if (orderInfo == null) {
			return;
		}
		if (PayAgent.pay("兼职金额 " + orderInfo.getOrderNo(), job_money)) {
			MyGoDownPaymentActivity.showSucceed(this, MyJobPaymentSucceedFragment.newInstance(), orderInfo, job_money);
		} else {
			ShowToast.showCustom(this, getResources().getString(R.string.credit_unpaid), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return "MyGoJobPaymentActivity";
	}
}
