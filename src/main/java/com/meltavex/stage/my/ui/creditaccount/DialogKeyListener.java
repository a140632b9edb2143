/*
 * Closes the login prompt and the bill screen when back is pressed, because the prompt itself
 * cannot be cancelled.
 */
package com.meltavex.stage.my.ui.creditaccount;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	
	final MonthlyBillCurrentFinanceActivity activity;

	DialogKeyListener(MonthlyBillCurrentFinanceActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// A repeat count of 0 limits this to the first press. Held-key repeats and other keys
		// return false and are left to the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog.dismiss();
			activity.finish();
			return true;
		}
		return false;
	}
	
}
