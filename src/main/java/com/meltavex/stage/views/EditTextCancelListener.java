/*
 * Cancel handler for the EditText variant of the date picker dialog: it clears the date picker's
 * focus and refreshes the owner's selectedDate and title from the picker, but copies nothing into
 * the EditText.
 */
package com.meltavex.stage.views;

import android.content.DialogInterface;
import android.widget.EditText;

class EditTextCancelListener implements DialogInterface.OnClickListener {
	
	final DateTimePickerDialog owner;
	
	private final EditText editText;

	EditTextCancelListener(DateTimePickerDialog pickerDialog,
			EditText text) {
		owner = pickerDialog;
		editText = text;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		owner.datePicker.clearFocus();
        owner.onDateChanged(null, 0, 0, 0);
        // Leaves the EditText as it was.
        if (editText.getText().toString().equals("")) {
            editText.setText("");
        }
	}
}
