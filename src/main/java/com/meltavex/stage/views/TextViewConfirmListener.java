/*
 * Confirm handler for the TextView variant of the date picker dialog, holding the owner and the
 * target view it was created with.
 */
package com.meltavex.stage.views;

import android.content.DialogInterface;
import android.widget.TextView;

class TextViewConfirmListener implements DialogInterface.OnClickListener {
	
	final DateTimePickerDialog owner;

	private final TextView textView;

	TextViewConfirmListener(DateTimePickerDialog pickerDialog,
			TextView view) {
		owner = pickerDialog;
		textView = view;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		owner.datePicker.clearFocus();
        // Refreshes selectedDate and copies it into the TextView.
        owner.onDateChanged(null, 0, 0, 0);
        // selectedDate cannot be null here, since onDateChanged has just assigned it.
        textView.setText(owner.selectedDate);
	}
}
