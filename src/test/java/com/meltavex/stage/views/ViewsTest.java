/*
 * Tests DateTimePickerDialog and ViewFlow under Robolectric on a blank activity built for each
 * test instance. pickAndPress sets the picker's date, presses a dialog button and drains the main
 * looper so the button's handler has run before the field is read. The date tests use it to show
 * the negative button leaves the field as it was and the positive one writes the picked date. The
 * ViewFlow tests build a flow through flow, which lays it out at 300 by 200, so the page width and
 * scroll offsets are fixed.
 */
package com.meltavex.stage.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.stage.views.viewflow.ViewFlow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The date picker dialog's buttons and title, and the paging ViewFlow. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	/**
	 * JUnit creates a new test instance for each test, so each test gets its own activity.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Sets the picker to 2015-06-20 and presses the dialog's button. */
	static void pickAndPress(DateTimePickerDialog picker, AlertDialog dialog, int button) {
		// updateDate's month is zero-based, so 5 is the sixth month, written as 06 in the field.
		picker.datePicker.updateDate(2015, 5, 20);
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void okWritesThePickedDateAndCancelKeepsTheField() {
		EditText edit = new EditText(activity);
		edit.setText("2015-03-05");
		DateTimePickerDialog picker = new DateTimePickerDialog(activity, "2015-03-05");
		pickAndPress(picker, picker.showEditTextDialog(edit), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("2015-03-05", edit.getText().toString());
		pickAndPress(picker, picker.showEditTextDialog(edit), DialogInterface.BUTTON_POSITIVE);
		assertEquals("2015-06-20", edit.getText().toString());

		TextView text = new TextView(activity);
		text.setText("2015-03-05");
		pickAndPress(picker, picker.showTextViewDialog(text), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("2015-03-05", text.getText().toString());
		pickAndPress(picker, picker.showTextViewDialog(text), DialogInterface.BUTTON_POSITIVE);
		assertEquals("2015-06-20", text.getText().toString());
	}

	@Test
	public void withoutAReadableInitialDateTheTitleIsToday() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// A null or empty initial date falls back to today; the EditText dialog's title is the
		// date alone, while the TextView dialog puts a label before it.
		AlertDialog dialog = new DateTimePickerDialog(activity, null).showEditTextDialog(new EditText(activity));
		assertEquals(today, shadowOf(dialog).getTitle().toString());
		dialog = new DateTimePickerDialog(activity, "").showTextViewDialog(new TextView(activity));
		assertEquals("日期选择：" + today, shadowOf(dialog).getTitle().toString());
	}

	ViewFlow flow(String... pages) {
		ViewFlow flow = new ViewFlow(activity, null);
		flow.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, pages));
		// The 300 px width makes one page 300 px wide, so page 1 sits at scrollX 300.
		activity.setContentView(flow, new ViewGroup.LayoutParams(300, 200));
		ShadowLooper.idleMainLooper();
		return flow;
	}

	@Test
	public void aSecondAdapterShowsItsOwnPages() {
		ViewFlow flow = flow("a0", "a1", "a2");
		// Swapping the adapter resets the selection to the new adapter's first page.
		flow.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "b0", "b1", "b2" }));
		assertEquals("b0", ((TextView) flow.getSelectedView()).getText().toString());
	}

	@Test
	public void aTapDuringThePageAnimationEndsOnAWholePage() {
		ViewFlow flow = flow("p0", "p1", "p2", "p3");
		// A side buffer of 1 keeps one page on each side of the current one, so a middle page
		// gives three children.
		flow.setSideBuffer(1);
		// Turns every 100 ms, so a turn is well under way within the 500 ms advanced below.
		flow.setTimeSpan(100);
		flow.startAutoFlow();
		// the page turn takes 600 ms; tap when it is well past half way
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		flow.stopAutoFlow();
		long now = SystemClock.uptimeMillis();
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 100, 0));
		// A 50 ms tap without movement at the centre of the flow.
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 150, 100, 0));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// The turn ends on page 1, and scroll 300 is exactly one page of width 300, not a point
		// part way.
		assertEquals(1, flow.getSelectedItemPosition());
		assertEquals(300, flow.getScrollX());
		assertEquals(3, flow.getChildCount());
	}
}
