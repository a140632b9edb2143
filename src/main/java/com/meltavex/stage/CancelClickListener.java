package com.meltavex.stage;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
final LocationReceiver receiverParam;
	
	CancelClickListener(LocationReceiver receiver) {
		this.receiverParam = receiver;
	}

	/**
	 * Does not dismiss the dialog itself; only app.cancelLocation is called.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		receiverParam.app.cancelLocation();
	}

}
