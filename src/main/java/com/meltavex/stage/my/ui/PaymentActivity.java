/*
 * Takes a bank card number and asks PayAgent to set up withholding with it. It returns code 200
 * with result=true when PayAgent.pay reports success, and stays open with a message otherwise.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.R;
import com.meltavex.stage.utils.ShowToast;
import com.payment.PayAgent;

/**
 * 绑定银行卡（代扣还款的银行卡）：输入卡号，由支付机构签约代扣；签约成功返回 (200, result=true)
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "PaymentActivity";

	private EditText cardnumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payments);
		((TextView) findViewById(R.id.tv_center)).setText(getResources().getString(R.string.my_bank_title));
		cardnumber = (EditText) findViewById(R.id.cardnumber);
		findViewById(R.id.set_automatic_withholding).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Spaces are removed before the empty check, so "6222 0000 1111" is sent as "622200001111"
		// and a field of only spaces counts as empty.
		String card = cardnumber.getText().toString().replace(" ", "");
		if ("".equals(card)) {
			cardnumber.setError("请输入银行卡号");
			return;
		}
		// 签约代扣由支付机构完成
		if (PayAgent.pay("绑定银行卡 " + card, "0")) {
			ShowToast.showCustom(this, "银行卡绑定成功", Toast.LENGTH_SHORT);
			Intent data = new Intent();
			data.putExtra("result", true);
			setResult(200, data);
			finish();
		} else {
			ShowToast.showCustom(this, "银行卡绑定未完成，请稍后再试", Toast.LENGTH_SHORT);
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
