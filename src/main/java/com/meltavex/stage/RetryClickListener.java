package com.meltavex.stage;

import android.content.DialogInterface;

/**
 * Closes the failure dialog first, then re-shows app.locatingToast if set and calls app.retryLocation.
 */
class RetryClickListener implements DialogInterface.OnClickListener
{
	final LocationReceiver receiverParam;
	
	RetryClickListener(LocationReceiver receiver) {
		this.receiverParam = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (receiverParam.app.locatingToast != null) {
			receiverParam.app.locatingToast.show();
		}
		receiverParam.app.retryLocation();
	}
}
