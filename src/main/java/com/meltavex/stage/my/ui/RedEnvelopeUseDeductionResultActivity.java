/*
 * Shows how red envelopes reduce a repayment. onCreate first reads the chosen envelope total and
 * the bill details from the intent extras, and initViews then derives the actual amount as the
 * monthly repayment minus that total. The "使用规则" button puts the rule fragment into the
 * loan_amount container on the back stack. Both the title-bar back button and the bottom button
 * finish with result code 200 and result=true.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.fragment.RedEnvelopeRuleFragment;
import com.meltavex.stage.my.model.Detail;
import com.meltavex.stage.utils.LogUtil;

/**
 * <pre>
 * 红包抵扣使用结果页面
 * </pre>
 */
public class RedEnvelopeUseDeductionResultActivity extends BaseFragmentActivity implements OnClickListener{

	private static final String TAG = "RedEnvelopeUseDeductionResultActivity";
	//左上角返回按钮
	private Button btn_back;
	private Button btn_right;
	private TextView mTitleTv;
	/**
	 * Holds the launching intent; onClick declares its own local intents for the returned result
	 * instead.
	 */
	private Intent intent = null;
	private RedEnvelopeRuleFragment redEnvelopeRuleFragment;
	private TextView tv_use_deduction_result;
	private TextView tv_use_deduction_icon_title_result;
	private TextView tv_use_month_result;
	private TextView tv_use_practical_result;
	private TextView tv_use_practical_title_result;
	private Button back_use_refund_result;
	/**
	 * 选中的红包总金额数值
	 */
	private float checkPriceTotal = 0.0f;
	/**
	 * 账单详情bean
	 */
	private Detail billInfo = null;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		 setContentView(R.layout.red_envelope_use_deduction_refund_result);
	    intent=getIntent();
		if(intent!=null){
			// Reads the selected envelope total, defaulting to 0 when the extra is absent.
			checkPriceTotal =intent.getFloatExtra("checkPriceTotal", 0f);
			// The key is spelled "bnillInfo" and must match the key the sender uses exactly.
			if(intent.getSerializableExtra("bnillInfo")!=null){
				billInfo = (Detail)intent.getSerializableExtra("bnillInfo");
			    if(billInfo!=null){
			    	LogUtil.d(TAG, "cal_repayment_money:"+billInfo.getCalRepaymentMoney());
			    }
		    }
		}
		// The extras must already be read here, because initViews computes every displayed amount
		// from checkPriceTotal and billInfo.
		initViews();
		initEvents();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	private void initEvents() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		back_use_refund_result.setOnClickListener(this);
	}

	private void initViews() {
		mTitleTv = (TextView)findViewById(R.id.tv_topTitle);
		mTitleTv.setText("红包抵扣还款额");
		btn_right = (Button)findViewById(R.id.btn_right);
		btn_right.setText("使用规则");
		btn_right.setVisibility(View.VISIBLE);
		
		tv_use_deduction_icon_title_result = (TextView)findViewById(R.id.tv_use_deduction_icon_title_result);
		tv_use_practical_title_result = (TextView)findViewById(R.id.tv_use_practical_title_result);
		
		tv_use_month_result = (TextView)findViewById(R.id.tv_use_month_result);
		tv_use_deduction_result = (TextView)findViewById(R.id.tv_use_deduction_result);
		tv_use_practical_result = (TextView)findViewById(R.id.tv_use_practical_result);
		float use_month_result = 0.0f;
		float use_practical_result =0.0f;
		try {
			// calRepaymentMoney is a numeric string. When it is null or empty, the monthly amount stays 0 and
			// the actual amount becomes -checkPriceTotal.
			if(billInfo.getCalRepaymentMoney()!=null&&!"".equals(billInfo.getCalRepaymentMoney()))
				use_month_result = Float.parseFloat(billInfo.getCalRepaymentMoney());
			// Example: calRepaymentMoney "500.5" and checkPriceTotal 50 give 450.5. A null billInfo or an
			// unparsable calRepaymentMoney throws into the catch, which leaves the actual amount at 0.
			use_practical_result = use_month_result - checkPriceTotal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Float concatenation uses Float.toString, so a total of 50 shows as "-50.0" and 450.5
		// shows as "450.5".
		tv_use_deduction_icon_title_result.setText("-"+checkPriceTotal);
		tv_use_practical_title_result.setText("将在协议还款日从设置的自动还款银行卡扣取"+use_practical_result+"元");
		tv_use_month_result.setText("￥"+use_month_result);
		tv_use_deduction_result.setText("￥"+checkPriceTotal);
		tv_use_practical_result.setText("￥"+use_practical_result);
		
		// The back buttons are looked up last, and initEvents must run after this because it
		// registers clicks on them.
		back_use_refund_result = (Button)findViewById(R.id.back_use_refund_result);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		// A transaction is opened on every click, but only the rule button commits it.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {		
		case R.id.btn_back:
			Intent intent = new Intent();
			intent.putExtra("result", true);
			// Both exits return 200 with result=true, so the caller cannot tell which button
			// closed the screen.
			setResult(200, intent);
			finish();
			break;
		case R.id.btn_right:
			redEnvelopeRuleFragment = RedEnvelopeRuleFragment.newInstance();
			// Putting the rule fragment on the back stack lets the system back key remove it
			// instead of closing the activity.
			transaction.replace(R.id.loan_amount, redEnvelopeRuleFragment,"RedEnvelopeRuleFragment");
			transaction.addToBackStack("RedEnvelopeRuleFragment");
			transaction.commit();	
			break;
		case R.id.back_use_refund_result:
			Intent intent1 = new Intent();
			intent1.putExtra("result", true);
			setResult(200, intent1);
			finish();
			break;
		}
	}
}
