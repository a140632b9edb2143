/*
 * View click handler that forwards the click to the Builder's positiveButtonClickListener, passing
 * the stored MyDialog and BUTTON_POSITIVE as a dialog button click would.
 */
package com.meltavex.stage.views;

import android.content.DialogInterface;
import android.view.View;

class MyDialogPositiveListenerC implements View.OnClickListener {

    final MyDialog.Builder owner;
    
	private final MyDialog dialog;

    MyDialogPositiveListenerC(
    		MyDialog.Builder builder, MyDialog myDialog) {
        owner = builder;
        dialog = myDialog;
    }

	@Override
	public void onClick(View view) {
		// The builder's positive listener must be set before a click arrives.
		owner.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
