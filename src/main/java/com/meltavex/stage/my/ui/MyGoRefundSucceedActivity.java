/*
 * Shows the payment-success screen after a repayment. onCreate reads the repayment amount from the
 * launching intent, then builds the views and wires the buttons. onClick closes the screen with a
 * result code that tells the caller which button was pressed.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.stage.R;

/**
 * 还款支付成功页面
 */
public class MyGoRefundSucceedActivity  extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "MyGoRefundSucceedActivity";

	private TextView mTitleTv;//标题
	private Button btn_back;
	
	private TextView refund_price;//支付金额
	private Button my_finance_result_btn;
	private Button my_home_result_btn;
	
	private Intent intent = null;
	private String strProduct_name;//获取的传过来的商品名称
	private String strGoods_img;
	/**
	 * Starts as an empty string, but onCreate overwrites it with the intent extra, so it becomes
	 * null when the launching intent has no refund_price.
	 */
	private String strRefund_price = "";//获取的传过来的还款金额

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.my_go_refund_result);
		intent = getIntent();
		// Extras must be read before initViews, because initViews formats the amount into the
		// label.
		if(intent != null){
			strProduct_name = intent.getStringExtra("product_name");
			strRefund_price = intent.getStringExtra("refund_price");
		}
		
		 initViews();
	    initEvents();
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public String getActivityName() {
		return TAG;
	}
 
	private void initEvents(){
		btn_back.setOnClickListener(this);
		my_finance_result_btn.setOnClickListener(this);
		my_home_result_btn.setOnClickListener(this);
	}
	
	private void initViews() {
		mTitleTv = (TextView) findViewById(R.id.title_name);
		mTitleTv.setText("支付成功");
		btn_back = (Button)findViewById(R.id.title_back);
		
		refund_price = (TextView)findViewById(R.id.refund_price);

		my_finance_result_btn = (Button)findViewById(R.id.my_finance_result_btn);
		my_home_result_btn = (Button)findViewById(R.id.my_home_result_btn);
		
		// With a refund_price extra of "120.00" the label reads 还款金额:￥120.00元.
		refund_price.setText("还款金额:￥" + strRefund_price + "元");//给控件传值
	}

	@Override
	public void onClick(View v) {
		// The title back button and the finance button share one branch and return result code
		// 200. The home button returns 300. Each result carries result=true.
		switch (v.getId()) {
		case R.id.title_back:
		case R.id.my_finance_result_btn: {
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(200, intent);
			finish();
			break;
		}
		case R.id.my_home_result_btn: {
			Intent intent = new Intent();
			intent.putExtra("result", true);
			setResult(300, intent);
			finish();
			break;
		}
		}
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
	
	@Override  
	public void onSaveInstanceState(Bundle savedInstanceState) {  
		super.onSaveInstanceState(savedInstanceState);
	}

}
