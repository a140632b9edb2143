/*
 * Pays an order's down payment. onCreate fills the product name, order number and amount from the
 * serialized ContentItem orderInfo. onClick calls PayAgent.pay with a description built from the
 * order number and with the down-payment string. When pay returns true, showSucceed replaces
 * R.id.container with MyDownPaymentSucceedFragment, carrying the product name, image and amount;
 * otherwise a not-paid toast appears and the screen stays. showSucceed is static and
 * package-visible, so MyGoJobPaymentActivity reuses it with its own fragment.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.MyDownPaymentSucceedFragment;
import com.meltavex.stage.my.model.ContentItem;
import com.meltavex.stage.utils.ShowToast;
import com.payment.PayAgent;

/**
 * 订单的首付款（我的订单“付首付”）：extra orderInfo。
 * 支付成功后显示 MyDownPaymentSucceedFragment，它以 (200, result=true) 关闭本界面。
 */
public class MyGoDownPaymentActivity extends BaseFragmentActivity implements View.OnClickListener {

	ContentItem orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_go_down_payment);
		((TextView) findViewById(R.id.tv_center)).setText("付首付");
		orderInfo = (ContentItem) getIntent().getSerializableExtra("orderInfo");
		if (orderInfo != null) {
			((TextView) findViewById(R.id.product_name)).setText(orderInfo.getProductName());
			((TextView) findViewById(R.id.business_no)).setText(orderInfo.getOrderNo());
			((TextView) findViewById(R.id.payment_price)).setText("￥" + orderInfo.getDownPayment());
		}
		findViewById(R.id.btn_go_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no order there is nothing to pay, so the tap does nothing.
		if (orderInfo == null) {
			return;
		}
		// A true return leads to the success fragment; false shows credit_unpaid and leaves the
		// button available for another try.
		if (PayAgent.pay("首付款 " + orderInfo.getOrderNo(), orderInfo.getDownPayment())) {
			showSucceed(this, MyDownPaymentSucceedFragment.newInstance(), orderInfo, orderInfo.getDownPayment());
		} else {
			ShowToast.showCustom(this, getResources().getString(R.string.credit_unpaid), Toast.LENGTH_SHORT);
		}
	}

	/** 在 R.id.container 显示支付成功的片段 */
	static void showSucceed(FragmentActivity activity, android.support.v4.app.Fragment fragment, ContentItem order, String price) {
		// The arguments are attached before the transaction so they are present when the fragment
		// is created.
		Bundle bundle = new Bundle();
		bundle.putString("product_name", order.getProductName());
		bundle.putString("goods_img", order.getImageUrl());
		bundle.putString("payment_price", price);
		fragment.setArguments(bundle);
		// Committed without addToBackStack, so the fragment manager holds no entry that would
		// bring the payment form back.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return "MyGoDownPaymentActivity";
	}
}
