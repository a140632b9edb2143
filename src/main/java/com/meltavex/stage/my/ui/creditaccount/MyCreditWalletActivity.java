/*
 * Hosts the credit account fragment in wallet_container and reloads it when a flow started under
 * request code 2 comes back with success. The fragment is added only on a fresh create; after
 * recreation the fragment manager restores the existing one, so adding again would stack a second
 * copy.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.CreditAccountNewFragment;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;

/**
 * 信用钱包：显示信用账户页面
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 信用账户页面以本页面打开登录和首付支付（请求码 2），返回成功后重新加载
		if (requestCode == 2 && resultCode == 200 && data != null && data.getBooleanExtra("result", false)) {
			// All four checks must pass: request code 2, result code 200, a non-null Intent, and
			// result=true. The fragment is looked up by container id rather than kept in a field,
			// so it is also found after recreation.
			CreditAccountNewFragment credit = (CreditAccountNewFragment) getSupportFragmentManager()
					.findFragmentById(R.id.wallet_container);
			credit.isRefresh = true;
			credit.initData();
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
