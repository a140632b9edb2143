/*
 * Confirm handler for the EditText variant of the date picker dialog, holding the owner and the
 * target field it was created with.
 */
package com.meltavex.stage.views;

import android.content.DialogInterface;
import android.widget.EditText;

class EditTextConfirmListener implements DialogInterface.OnClickListener {
final DateTimePickerDialog owner;

private final EditText editText;

EditTextConfirmListener(DateTimePickerDialog pickerDialog,
	        EditText text) {
		owner = pickerDialog;
		editText = text;
}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		owner.datePicker.clearFocus();
        // Refreshes selectedDate and copies it into the EditText.
        owner.onDateChanged(null, 0, 0, 0);
        // selectedDate cannot be null here, since onDateChanged has just assigned it.
        editText.setText(owner.selectedDate);
	}
}
