/*
 * Shows the order-placed screen and closes the purchase flow behind it. closeActivity finishes the
 * goods list, product detail and order-confirmation screens through their static context handles
 * when those are set. It runs from both buttons, on the first Back press and again in onDestroy,
 * so those screens are gone however this one is left. The My Orders button also starts MyOrderNew
 * after finishing.
 */
package com.meltavex.stage.commodity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.ui.MyOrderNew;

/**
 * 
 * 订单提交成功
 * 
 * 
 */

public class OrderSubmitSuccessActivity extends BaseAppActivity {
	private static final String TAG = "OrderSubmitSuccessActivity";
	private ImageView goback_btn;
	private TextView title;
	private LinearLayout linear_order_success_text;
	
	private String str_message;
	private TextView tv_des_name;
	private TextView tv_title;

	/**
	 * Each handle is checked for null because any of those screens may already be gone.
	 */
	private void closeActivity() {
		if (GoodsListActivity.context != null) {
			GoodsListActivity.context.finish();
		}

		if (HProductDetailActivity.context != null) {
			HProductDetailActivity.context.finish();
		}

		if (OrderConfirmationActivity.context != null) {
			OrderConfirmationActivity.context.finish();
		}
		
	}

	private void initView() {

		linear_order_success_text = (LinearLayout) findViewById(R.id.linear_order_success_text);
		goback_btn = (ImageView) findViewById(R.id.goback_btn);
		title = (TextView) findViewById(R.id.title);
		title.setText("下单成功");
		// The back arrow is hidden, so the screen is left through the buttons or the hardware Back
		// key, all of which close the flow.
		goback_btn.setVisibility(View.GONE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_des_name = (TextView) findViewById(R.id.tv_des_name);
		
		// The empty argument fills the resource's placeholder, and the text is parsed as HTML so
		// its markup renders as styled text.
		String add_friendUrl=getString(R.string.add_friend,"");
		tv_des_name.setText(Html.fromHtml(add_friendUrl));
	}


	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

	public void myOrder(View v) {
		closeActivity();
		finish();
		startActivity(MyOrderNew.class);
		
	}
	
	public void stroll(View v) {
		closeActivity();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submit_success);
		initView();

	}

	@Override
	protected void onDestroy() {
		closeActivity();
		super.onDestroy();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is handled here; repeated events get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			closeActivity();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
