package com.meltavex.stage;

import android.content.DialogInterface;

/**
 * Closes the failure dialog first, then re-shows app.B if set and calls app.c.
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
		if (receiverParam.app.B != null) {
			receiverParam.app.B.show();
		}
		receiverParam.app.c();
	}
}
