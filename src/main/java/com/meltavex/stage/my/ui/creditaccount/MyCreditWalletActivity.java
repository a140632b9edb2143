package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.CreditAccountNewFragment;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;

/**
 * 信用钱包（J19）：显示信用账户页面
 */
public class MyCreditWalletActivity extends BaseFragmentActivity {

	private static final String TAG = "MyCreditWalletActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_wallet);
		((TextView) findViewById(R.id.tv_center)).setText(R.string.credit_wallet_title);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.wallet_container, new CreditAccountNewFragment()).commit();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getFragmentActivityName() {
		return TAG;
	}
}
