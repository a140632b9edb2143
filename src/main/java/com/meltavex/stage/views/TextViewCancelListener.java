/*
 * Cancel handler for the TextView variant of the date picker dialog: it clears the date picker's
 * focus and refreshes the owner's selectedDate and title from the picker, but copies nothing into
 * the TextView.
 */
package com.meltavex.stage.views;

import android.content.DialogInterface;
import android.widget.TextView;

class TextViewCancelListener implements DialogInterface.OnClickListener {
	
	final DateTimePickerDialog owner;

	private final TextView textView;

	TextViewCancelListener(DateTimePickerDialog pickerDialog,
			TextView view) {
		owner = pickerDialog;
		textView = view;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		owner.datePicker.clearFocus();
        owner.onDateChanged(null, 0, 0, 0);
        // Leaves the TextView as it was.
        if (textView.getText().toString().equals("")) {
            textView.setText("");
        }
	}
}
