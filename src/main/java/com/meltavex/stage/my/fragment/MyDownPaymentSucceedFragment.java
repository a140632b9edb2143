/*
 * Displays a payment-success screen for a product. onViewCreated reads the product name, image URL
 * and paid amount from the fragment arguments, then initViews fills the title, texts and image,
 * and initEvents attaches the click listeners. The three exits are the toolbar back button, the
 * result button and the hardware back key on the main layout. Each sets the activity result to 200
 * with a "result" extra of true and finishes the activity. newInstance hands out one static
 * instance, and onDestroy clears it when it is this one.
 */
package com.meltavex.stage.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.Options;

public class MyDownPaymentSucceedFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = "MyDownPaymentSucceedFragment";
	private static MyDownPaymentSucceedFragment myDownPaymentSucceedFragment;
	private Activity mActivity;
	private TextView mTitleTv;
	private ImageView my_goods_img;
	private TextView product_name;
	private TextView payment_price;
	private Bundle bundle = null;
	private String strProduct_name;
	private String strGoods_img;
	private String strPayment_price = "";
	private Button btn_back;
	private Button my_result_btn;
	private LinearLayout linear_main_down_payment_succeed;
	/**
	 * 初始化Event
	 */
	private void initEvents() {
		// Both buttons exist only after initViews, which onViewCreated calls first.
		btn_back.setOnClickListener(this);
		my_result_btn.setOnClickListener(this);
	}

	/**
	 * 初始化View
	 */
	private void initViews(View view) {
		mTitleTv = (TextView) view.findViewById(R.id.base_toolbar_tv_title);
		mTitleTv.setText("支付成功");
		btn_back = (Button) view.findViewById(R.id.base_toolbar_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		linear_main_down_payment_succeed=(LinearLayout)view.findViewById(R.id.linear_main_down_payment_succeed);
		payment_price=(TextView)view.findViewById(R.id.payment_price);
		product_name = (TextView) view.findViewById(R.id.product_name);
		my_result_btn = (Button) view.findViewById(R.id.my_result_btn);
		my_goods_img = (ImageView) view.findViewById(R.id.my_goods_img);
		product_name.setText("" + strProduct_name);
		// The amount is shown as read from the arguments, between the currency prefix and the unit
		// suffix.
		payment_price.setText("支付金额:￥"+strPayment_price+"元");
		// The image is requested only for a non-null, non-empty URL, through the inherited
		// imageLoader with Options.getListOptions(200).
		if (strGoods_img != null && !"".equals(strGoods_img)){
			imageLoader.displayImage(strGoods_img + "", my_goods_img,
					Options.getListOptions(200));
		}
		// The layout needs focus for the key listener below to receive the back key.
		linear_main_down_payment_succeed.requestFocus();
		linear_main_down_payment_succeed.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				LogUtil.d(TAG, "****返回监听 main_down_payment_succeed*****");
				// Acts once per press, on the first ACTION_DOWN of the back key with repeat count
				// 0. Returning false lets the event continue to other handlers.
				if(event.getKeyCode()== KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN &&
				        event.getRepeatCount() == 0){
					Intent data = new Intent();
					data.putExtra("result", true);
					getActivity().setResult(200, data);
					getActivity().finish();
				}	
				return false;
			}
		});
	}

	public static MyDownPaymentSucceedFragment newInstance() {
		// One static instance is created lazily and reused until onDestroy clears it.
		if (myDownPaymentSucceedFragment == null) {
			myDownPaymentSucceedFragment = new MyDownPaymentSucceedFragment();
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
		// Both buttons end the same way, result 200 with "result" true, so the caller cannot tell
		// them apart.
		switch (v.getId()) {
		case R.id.base_toolbar_btn_back:
			Intent data = new Intent();
			data.putExtra("result", true);
			getActivity().setResult(200, data);
			getActivity().finish();
			break;
		case R.id.my_result_btn:
			Intent data1 = new Intent();
			data1.putExtra("result", true);
			getActivity().setResult(200, data1);
			getActivity().finish();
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
		return inflater.inflate(R.layout.fragment_my_down_payment_succeed,
				container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only while it still points at this fragment, so a newer
		// instance is not dropped.
		if (myDownPaymentSucceedFragment == this) {
			myDownPaymentSucceedFragment = null;
		}
	}

	@Override
	protected void onInvisible() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bundle = getArguments();
		// Without arguments the fields keep their defaults: name and image null, price the empty
		// string.
		if (bundle != null) {
			strProduct_name = bundle.getString("product_name");
			strGoods_img = bundle.getString("goods_img");
			strPayment_price = bundle.getString("payment_price");
		}

		// Runs after the arguments are read, because initViews writes those values into the views.
		initViews(view);
		initEvents();
	}

	@Override
	protected void onVisible() {

	}
}
