/*
 * Handles the login prompt's button. It logs the current user out and opens LoginActivity with
 * request code 1 and a jumpName that names the bill screen. It then finishes the bill screen and
 * sets the slide animations. Any exception on this path is only printed, and the dialog has
 * already been dismissed by then.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.content.DialogInterface;
import android.content.Intent;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.my.ui.LoginActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	
	final MonthlyBillCurrentFinanceActivity activity;

	LoginDialogClickListener(MonthlyBillCurrentFinanceActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			BaseApplication.currentUser.logout();
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("jumpName", "MonthlyBillCurrentFinanceActivity");
			activity.startActivityForResult(intent, 1);
			activity.finish();
			// This is called after finish so that these animations replace the default transition.
			activity.overridePendingTransition(
					R.anim.com_account_slide_left_in,
					R.anim.com_account_slide_right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
