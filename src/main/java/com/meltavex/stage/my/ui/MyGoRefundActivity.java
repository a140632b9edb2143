/*
 * Repays the current bill. The amount is calRepaymentMoney from the Detail in the bnillInfo extra,
 * or an empty string when the bill or its amount is missing. A true return from PayAgent.pay opens
 * MyGoRefundSucceedActivity for request 1. That screen's 200 or 300 reply is passed back unchanged
 * as this screen's own result.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.Detail;
import com.payment.PayAgent;

/**
 * 还款：本期账单的应还金额（billInfo 的 calRepaymentMoney）。付完打开支付成功页，把它的结果（200 查看账单、300 去逛逛，
 * result=true）原样交回本期账单
 */
public class MyGoRefundActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyGoRefundActivity";

	private Detail billInfo;
	/**
	 * Stays empty when no bill amount is found, so the label then shows only the currency sign and
	 * unit, and pay receives an empty amount.
	 */
	private String refund_money = "";
	private Button btn_go_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_go_refund);
		((TextView) findViewById(R.id.tv_center)).setText("还款");
		billInfo = (Detail) getIntent().getSerializableExtra("bnillInfo");
		if (billInfo != null && billInfo.getCalRepaymentMoney() != null) {
			refund_money = billInfo.getCalRepaymentMoney();
		}
		((TextView) findViewById(R.id.refund_money)).setText("￥" + refund_money + "元");
		btn_go_pay = (Button) findViewById(R.id.btn_go_pay);
		btn_go_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (PayAgent.pay("还款", refund_money)) {
			Intent intent = new Intent(this, MyGoRefundSucceedActivity.class);
			intent.putExtra("refund_price", refund_money);
			// Request code 1 is the only code that onActivityResult handles.
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(this, getResources().getString(R.string.credit_unpaid), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other code, such as a plain back from the success screen, leaves this screen open;
		// data is forwarded as it is, even when null.
		if (requestCode == 1 && (resultCode == 200 || resultCode == 300)) {
			setResult(resultCode, data);
			finish();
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
