package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.my.ui.BaseActivity;
import com.payment.PayAgent;

/**
 * 首付款：支付信用账户里一笔首付（business_no），付完返回 (200, result=true)，信用账户随之刷新
 */
public class BillsGoDownPaymentActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "BillsGoDownPaymentActivity";

	private String business_no;
	private Button btn_go_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit_bills_go_down_payment);
		((TextView) findViewById(R.id.tv_center)).setText("首付款");
		business_no = getIntent().getStringExtra("business_no");
		((TextView) findViewById(R.id.business_no)).setText(business_no);
		btn_go_pay = (Button) findViewById(R.id.btn_go_pay);
		btn_go_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (PayAgent.pay("首付款 " + business_no, "")) {
			Intent data = new Intent();
			data.putExtra("result", true);
			setResult(200, data);
			finish();
		} else {
			Toast.makeText(this, getResources().getString(R.string.credit_unpaid), Toast.LENGTH_SHORT).show();
		}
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
