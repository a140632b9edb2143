/*
 * Shows a payment-succeeded screen with the product name, the paid amount and an optional product
 * image. onViewCreated reads "product_name", "goods_img" and "payment_price" from the arguments,
 * then initViews fills the views and initEvents wires the two buttons. Both buttons set result
 * code 200 with a true "result" extra and finish the activity stored by onAttach. newInstance
 * returns one shared instance until onDestroy releases it.
 */
package com.meltavex.stage.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.utils.Options;

public class MyJobPaymentSucceedFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private static final String TAG = "MyJobPaymentSucceedFragment";
	/**
	 * Despite its name, this holds this class's instance, returned by newInstance until onDestroy
	 * drops it.
	 */
	private static MyJobPaymentSucceedFragment myDownPaymentSucceedFragment;
	/**
	 * Per-instance here and never cleared; onClick needs it set by onAttach, which runs before any
	 * view is clicked.
	 */
	private Activity mActivity;
	private Button btn_back;
	private TextView mTitleTv;
	private TextView payment_price;
	private Bundle bundle = null;
	private TextView product_name;
	private Button my_result_btn;
	private ImageView my_goods_img;

	private String strProduct_name;
	private String strGoods_img;
	/**
	 * Starts as "", so without arguments the price line shows no amount between the currency sign
	 * and the unit.
	 */
	private String strPayment_price="";

	public static MyJobPaymentSucceedFragment newInstance() {
		if (myDownPaymentSucceedFragment == null) {
			myDownPaymentSucceedFragment = new MyJobPaymentSucceedFragment();
		}
		return myDownPaymentSucceedFragment;
	}

	

	@Override
	public String getFragmentName() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Both buttons produce the same result and close the host activity.
		switch (v.getId()) {
		case R.id.btn_back:
			intent = new Intent();
			intent.putExtra("result", true);
			mActivity.setResult(200, intent);
			mActivity.finish();
			break;
		case R.id.my_result_btn:
			intent = new Intent();
			intent.putExtra("result", true);
			mActivity.setResult(200, intent);
			mActivity.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(
				R.layout.fragment_my_job_payment_succeed, container,
				false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the instance currently held clears the shared field, so a newer instance stays
		// reachable through newInstance.
		if (myDownPaymentSucceedFragment == this) {
			myDownPaymentSucceedFragment = null;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Values must be set before initViews, which writes them straight into the views.
		bundle = getArguments();
		if (null != bundle) {
			strProduct_name= bundle.getString("product_name");
			strGoods_img = bundle.getString("goods_img");
			strPayment_price = bundle.getString("payment_price");
		}
		initViews(view);
		initEvents();
	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		my_result_btn.setOnClickListener(this);
	}

	private void initViews(View view) {
		mTitleTv = (TextView) view.findViewById(R.id.title_text);
		mTitleTv.setText("支付成功");
		btn_back = (Button) view.findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		payment_price = (TextView) view.findViewById(R.id.payment_price);
		product_name = (TextView) view.findViewById(R.id.product_name);
		my_result_btn = (Button) view.findViewById(R.id.my_result_btn);
		my_goods_img = (ImageView) view.findViewById(R.id.my_goods_img);
		// For example, a payment_price of "99.00" displays as "支付金额:￥99.00元".
		product_name.setText(""+strProduct_name);
		payment_price.setText("支付金额:"+"￥"+strPayment_price+"元");
		// A missing or empty image string skips the load, and the view keeps its layout image.
		if (strGoods_img != null && !"".equals(strGoods_img)) {
			// Uses the imageLoader inherited from BaseFragment, with the list display options
			// Options builds from the argument 200.
			imageLoader.displayImage(strGoods_img+"",
					my_goods_img,
					Options.getListOptions(200));
		}
	}

	@Override
	protected void onVisible() {

	}

	@Override
	protected void onInvisible() {

	}

}
