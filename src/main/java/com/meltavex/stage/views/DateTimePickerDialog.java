/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, preset from a date string,
 * and copies the chosen date into an EditText or TextView. Each show method inflates the layout,
 * stores the pickers and dialog in fields, then builds the dialog with confirm and cancel
 * listeners that read datePicker and selectedDate directly. onDateChanged rebuilds selectedDate as
 * yyyy-MM-dd from the picker and shows it in the title, and time changes only trigger that
 * refresh.
 */
package com.meltavex.stage.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.meltavex.stage.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickerDialog implements OnDateChangedListener,
        OnTimeChangedListener {
    /**
     * Package-private so the listener classes can reach it; replaced on each show call.
     */
    DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dialog;
    private Activity activity;
    private String initialDate;
    private String titlePrefix = "日期选择：";
    /**
     * Null until onDateChanged first runs; the confirm listeners call that method before reading
     * it.
     */
    String selectedDate;

    public DateTimePickerDialog(Activity activity, String initialDate) {
        this.activity = activity;
        this.initialDate = initialDate;
    }

    /**
     * Year comes from characters 0 to 3, month from 5 to 6 and day from 8 to the end, with the
     * separators unchecked; month "03" becomes Calendar's 0-based 2. A short or non-numeric string
     * throws.
     */
    private Calendar parseDate(String str) {
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(str.substring(0, 4)),
                Integer.parseInt(str.substring(5, 7)) - 1,
                Integer.parseInt(str.substring(8, str.length())));
        return c;
    }


    public AlertDialog showEditTextDialog(EditText editText) {
        LinearLayout dateTimeLayout = (LinearLayout) activity
                .getLayoutInflater().inflate(R.layout.datetimepickerdialog,
                        null);
        datePicker = (DatePicker) dateTimeLayout
                .findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout
                .findViewById(R.id.timepicker);
        // Must run before the builder, since it replaces a null or unparsable initialDate with
        // today's date, and that value becomes the title.
        initPickers(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        //setTitle 参数初始化title
        dialog = new AlertDialog.Builder(activity).setTitle(initialDate).setView(dateTimeLayout)
                .setPositiveButton(activity.getString(R.string.alert_dialog_ok),
                        new EditTextConfirmListener(this, editText))
                .setNegativeButton(activity.getString(R.string.alert_dialog_cancel),
                        new EditTextCancelListener(this, editText)).show();
        

        return dialog;
    }

    public AlertDialog showTextViewDialog(TextView textView) {
        LinearLayout dateTimeLayout = (LinearLayout) activity
                .getLayoutInflater().inflate(R.layout.datetimepickerdialog,
                        null);
        datePicker = (DatePicker) dateTimeLayout
                .findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout
                .findViewById(R.id.timepicker);
        initPickers(datePicker, timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        
        //选择器不可以点击
        datePicker.setClickable(false);
        timePicker.setClickable(false);
        
        datePicker.setFocusable(false);
        timePicker.setFocusable(false);
        //setTitle 参数初始化title
        dialog = new AlertDialog.Builder(activity).setTitle(titlePrefix + initialDate).setView(dateTimeLayout)
                .setPositiveButton(activity.getString(R.string.alert_dialog_ok),
                        new TextViewConfirmListener(this, textView))
                .setNegativeButton(activity.getString(R.string.alert_dialog_cancel),
                        new TextViewCancelListener(this, textView)).show();
        

        return dialog;
    }

    public void initPickers(DatePicker datePicker, TimePicker timePicker) {
        Calendar now = Calendar.getInstance();
        Calendar expectedTime = now;
        try {
            // Every non-null string passes, an empty one through the length test, so only null
            // skips parseDate; empty or malformed text throws and reaches the catch.
            if (initialDate != null && (!"".equals(initialDate)
                    || initialDate.length() < 10)) {
                expectedTime = parseDate(initialDate);
            } else {
                initialDate = new StringBuilder()
                        .append(expectedTime.get(Calendar.YEAR)).append("-")
                        .append(String.format("%02d", expectedTime.get(Calendar.MONTH) + 1)).append("-")
                        .append(String.format("%02d", expectedTime.get(Calendar.DAY_OF_MONTH)))
                        .toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // expectedTime still refers to now because parseDate threw before the assignment, so
            // the picker opens on today to match this reset text.
            initialDate = new StringBuilder().append(now.get(Calendar.YEAR))
                    .append("-").append(String.format("%02d", now.get(Calendar.MONTH) + 1)).append("-")
                    .append(String.format("%02d", now.get(Calendar.DAY_OF_MONTH))).toString();
        }
        datePicker.init(expectedTime.get(Calendar.YEAR),
                expectedTime.get(Calendar.MONTH),
                expectedTime.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // The arguments are ignored and the date is read from the datePicker field, which is why
        // callers pass null and zeros; dialog must already be set by a show method.
        Calendar calendar = Calendar.getInstance();
        calendar.set(
                datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = format.format(calendar.getTime());
        dialog.setTitle(titlePrefix + selectedDate);
    }

    @Override
    public void onTimeChanged(TimePicker tpicker, int hOfDay, int mOfHour) {
        // Hour and minute are discarded; the title is refreshed from the date picker alone.
        onDateChanged(null, 0, 0, 0);
    }
}
