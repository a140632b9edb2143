/*
 * View click handler that forwards the click to the Builder's negativeButtonClickListener, passing
 * the stored MyDialog and BUTTON_NEGATIVE as a dialog button click would.
 */
package com.meltavex.stage.views;

import android.content.DialogInterface;
import android.view.View;

class MyDialogNegativeListenerB implements View.OnClickListener {

	final MyDialog.Builder owner;

	private final MyDialog dialog;

	MyDialogNegativeListenerB(MyDialog.Builder builder, MyDialog myDialog) {
		owner = builder;
		dialog = myDialog;
	}

	@Override
	public void onClick(View view) {
		// The builder's negative listener must be set before a click arrives.
		owner.negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
