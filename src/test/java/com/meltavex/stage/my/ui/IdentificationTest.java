/*
 * Tests credit identification against the stub server. It covers the hub that shows the student
 * and video states, the student details form with its school picker and graduation-year wheel, the
 * photo screen that uploads three photos, video booking, and the bank-card check that depends on
 * the student state. setUp logs in as 10001 and keeps that user's server records: audit holds what
 * was submitted and auth holds the states. Tests set states in them before opening a screen and
 * read them afterwards to see what the app sent. The helpers drain or search the shared
 * started-activity queue, drive the pickers, and build camera results.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.my.fragment.MyIdentficationSucceedFragment;
import com.meltavex.stage.my.ui.creditaccount.MyCreditIdentificationActivity;
import com.meltavex.stage.utils.CardId;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.Store;

/** Credit identification (the hub, the student details and photos) and the bank-card check. */
@RunWith(RobolectricTestRunner.class)
public class IdentificationTest {

	/** what was given (AuditArea), and the state (the checkout's "auth" record) */
	JSONObject audit, auth;

	@Before
	public void login() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		// These are the server's live records. Changing them changes what the app loads, and the
		// app's submissions show up in them.
		audit = Store.find("audits", "uid", "10001");
		auth = Store.find("auth", "uid", "10001");
	}

	MainActivity myTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens MainActivity on the My tab, whose rows start the identification and bank-card
		// screens.
		main.findViewById(R.id.radio_button3).performClick();
		return main;
	}

	/**
	 * Controller of the latest hub, kept so that a test can pause and resume it.
	 */
	ActivityController<MyCreditIdentificationActivity> hub;

	MyCreditIdentificationActivity hub(Intent intent, String studentState) {
		hub = Robolectric.buildActivity(MyCreditIdentificationActivity.class, intent).setup();
		return shows(studentState);
	}

	/** Waits until the hub shows the student state. */
	MyCreditIdentificationActivity shows(String studentState) {
		TextView state = (TextView) hub.get().findViewById(R.id.tv_student_state);
		// The hub loads the states from the server asynchronously.
		TestSupport.waitFor(() -> studentState.equals(state.getText().toString()));
		return hub.get();
	}

	/** Asserts that screen was not started from a (the started list is one for all activities). */
	static void notStarted(Activity a, Class<?> screen) {
		// Each read removes an entry, so this consumes the whole queue for later reads.
		for (IntentForResult n; (n = shadowOf(a).getNextStartedActivityForResult()) != null;) {
			assertFalse(n.intent.getComponent() != null && screen.getName().equals(n.intent.getComponent().getClassName()));
		}
	}

	/** The row of the picker list showing name, or -1. */
	static int position(android.widget.ListView list, String name) {
		// Before a level has loaded the adapter can be null. Then the result is -1, and waitFor
		// keeps polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (name.equals(text(list.getAdapter().getView(i, null, list), R.id.tvItem))) {
				return i;
			}
		}
		return -1;
	}

	static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void studentDetailsAreCheckedAndSubmittedFromTheMyTab() throws Exception {
		// auth_info 4 is the state that the hub shows as 未通过.
		auth.put("auth_info", 4);
		MainActivity main = myTab();
		main.findViewById(R.id.credit_identification_layout).performClick();
		IntentForResult asked = LoginTest.started(main, MyCreditIdentificationActivity.class);
		// The identification row asks with request code 8. The hub then passes its student state
		// on to the form as auth_status.
		assertEquals(8, asked.requestCode);
		MyCreditIdentificationActivity hub = hub(asked.intent, "未通过");
		hub.findViewById(R.id.layout_student_identification).performClick();
		IntentForResult toForm = LoginTest.started(hub, MyIdentificationActivity.class);
		assertEquals(4, toForm.intent.getIntExtra("auth_status", 0));

		MyIdentificationActivity form = Robolectric.buildActivity(MyIdentificationActivity.class, toForm.intent).setup().get();
		EditText identity = (EditText) form.findViewById(R.id.midentification_identity);
		// The form fills itself from the server; a non-empty identity field marks that load as
		// finished.
		TestSupport.waitFor(() -> identity.length() > 0);
		assertEquals("武汉大学", ((TextView) form.findViewById(R.id.tv_identification_school_name)).getText().toString());
		// the graduation year from its wheel: unmoved, the first year offered, this year
		EditText year = (EditText) form.findViewById(R.id.tv_identification_graduation_year);
		// The year as text, matching what the wheel writes into the field.
		String thisYear = Calendar.getInstance().get(Calendar.YEAR) + "";
		confirm(touch(year));
		assertEquals(thisYear, year.getText().toString());
		identity.setText("420111199603152017");// 校验码错
		form.findViewById(R.id.common_sumit_next_button).performClick();
		// The wrong check digit shows up as the field's error, and no photo screen is started.
		assertEquals("身份证无效，不是合法的身份证号码", identity.getError().toString());
		notStarted(form, MyIdentificationBasicActivity.class);

		// another school: province, city, district, then the school
		form.selectschool();
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.province);
		String[] picks = { "湖北省", "武汉市", "洪山区", "华中师范大学" };
		for (int step = 0; step < 4; step++) {
			String pick = picks[step];
			// Each level (province, city, district, school) loads asynchronously into the same
			// list, so the test waits for the name before clicking its row.
			TestSupport.waitFor(() -> position(list, pick) >= 0);
			list.performItemClick(null, position(list, pick), 0);
			// The next-step button moves the list to the next level. After the fourth pick, the
			// form shows the chosen school.
			picker.findViewById(R.id.cities_next_button).performClick();
		}
		assertEquals("华中师范大学", ((TextView) form.findViewById(R.id.tv_identification_school_name)).getText().toString());
		identity.setText("420111199603152016");
		form.findViewById(R.id.common_sumit_next_button).performClick();
		// The submit answers asynchronously, so the test waits for the photo screen instead of
		// reading the queue once.
		IntentForResult toPhotos = await(form, MyIdentificationBasicActivity.class);
		// The submit moved the student state to 1 and stored the school and graduation year in the
		// audit record. The photo screen receives the details as a Product.
		assertEquals(1, auth.optInt("auth_info"));
		assertEquals("华中师范大学", audit.optString("school_name"));
		assertEquals(thisYear, audit.optString("gradion_years"));
		assertEquals("张小明", ((com.meltavex.stage.my.model.Product) toPhotos.intent.getSerializableExtra("identificationInfo")).getName());

		// The form's result goes back to the hub. Pausing and resuming the hub makes it show state
		// 1's text.
		shadowOf(hub).receiveResult(toForm.intent, 200, new Intent().putExtra("result", true));
		this.hub.pause().resume();
		shows("未提交");
		hub.finish();
		// Finishing the hub returns result 1, with the true result flag it received.
		assertEquals(1, shadowOf(hub).getResultCode());
		assertTrue(shadowOf(hub).getResultIntent().getBooleanExtra("result", false));
	}

	@Test
	public void theFirstDistrictListsOnlyItsSchools() {
		MyIdentificationActivity form = Robolectric.buildActivity(MyIdentificationActivity.class,
				new Intent().putExtra("auth_status", 1)).setup().get();
		form.selectschool();
		// In the stub data, the first district has exactly one school.
		android.widget.ListView list = pick(ShadowDialog.getLatestDialog(), "湖北省", "武汉市", "武昌区");
		TestSupport.waitFor(() -> position(list, "武汉大学") >= 0);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aCancelledSchoolPickKeepsTheSchoolShown() throws Exception {
		// State 4 makes the form load the earlier submission, whose school is 武汉大学.
		auth.put("auth_info", 4);
		MyIdentificationActivity form = Robolectric.buildActivity(MyIdentificationActivity.class,
				new Intent().putExtra("auth_status", 4)).setup().get();
		EditText identity = (EditText) form.findViewById(R.id.midentification_identity);
		TestSupport.waitFor(() -> identity.length() > 0);
		((EditText) form.findViewById(R.id.tv_identification_graduation_year)).setText("2027");
		form.selectschool();
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		android.widget.ListView list = pick(picker, "湖北省", "武汉市", "洪山区");
		TestSupport.waitFor(() -> position(list, "华中师范大学") >= 0);
		list.performItemClick(null, position(list, "华中师范大学"), 0);
		// Cancelling after a school row is clicked but before the next step keeps the loaded
		// school, and that is the one submitted.
		picker.findViewById(R.id.dialog_step_not).performClick();
		identity.setText("420111199603152016");
		form.findViewById(R.id.common_sumit_next_button).performClick();
		await(form, MyIdentificationBasicActivity.class);
		assertEquals("武汉大学", audit.optString("school_name"));
	}

	/** Picks each name in turn in the school picker, pressing 下一步 after each; the picker's list. */
	static android.widget.ListView pick(android.app.Dialog picker, String... picks) {
		android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.province);
		for (String pick : picks) {
			TestSupport.waitFor(() -> position(list, pick) >= 0);
			list.performItemClick(null, position(list, pick), 0);
			picker.findViewById(R.id.cities_next_button).performClick();
		}
		return list;
	}

	/** Touches the field as a finger does; the picker it opens. */
	static AlertDialog touch(EditText field) {
		// Only the down event is sent, at (5, 5) inside the field. The latest dialog is taken to
		// be the picker it opened.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses the picker's 确定 (its listener runs from the main looper). */
	static void confirm(AlertDialog picker) {
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachStateOpensItsScreen() throws Exception {
		// Indexed by state - 1. A null entry means the student row starts nothing at state 2 and
		// toasts 审核中 instead.
		Class<?>[] student = { MyIdentificationActivity.class, null, MyIdentificationActivity.class };
		Class<?>[] video = { MyIdentificationVideoActivity.class, MyIdentficationVideoSucceedActivity.class, MyIdentificationVideoActivity.class };
		String[] names = { "未提交", "审核中", "已通过" };
		for (int state = 1; state <= 3; state++) {
			// Both states are set together, so the hub shows names[state - 1] for each round.
			auth.put("auth_info", state).put("auth_video", state);
			MyCreditIdentificationActivity hub = hub(new Intent(), names[state - 1]);
			hub.findViewById(R.id.layout_student_identification).performClick();
			if (student[state - 1] == null) {
				assertNull(shadowOf(hub).getNextStartedActivityForResult());
				assertEquals("审核中", ShadowToast.getTextOfLatestToast());
			} else {
				// The hub passes its state on to each screen it starts.
				assertEquals(state, LoginTest.started(hub, student[state - 1]).intent.getIntExtra("auth_status", 0));
			}
			hub.findViewById(R.id.layout_video_identification).performClick();
			assertEquals(state, LoginTest.started(hub, video[state - 1]).intent.getIntExtra("auth_video_status", 0));
			hub.finish();
			// Only state 3 makes the hub's result report isIdentificatonState as true.
			assertEquals(state == 3, shadowOf(hub).getResultIntent().getBooleanExtra("isIdentificatonState", false));
		}
	}

	@Test
	public void videoIsBookedThenShownAsBooked() throws Exception {
		auth.put("auth_video", 1);
		MyIdentificationVideoActivity video = Robolectric.buildActivity(MyIdentificationVideoActivity.class,
				new Intent().putExtra("auth_video_status", 1)).setup().get();
		((EditText) video.findViewById(R.id.midentification_video_contact)).setText("12345678");
		// the time from the picker: tomorrow lists every slot, unmoved the first
		EditText time = (EditText) video.findViewById(R.id.midentification_video_time);
		AlertDialog picker = touch(time);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
		confirm(picker);
		// %tm pads the month to two digits, while %te leaves the day unpadded. For example, month
		// 3 and day 5 of year Y give Y-03-5 9:00-10:00, the first slot, which is kept because the
		// slot wheel is not moved.
		String slot = String.format("%tY-%<tm-%<te 9:00-10:00", tomorrow);
		assertEquals(slot, time.getText().toString());
		video.findViewById(R.id.common_sumit_next_button).performClick();
		// The float_layer fragment appears once the booking is answered. The server record then
		// holds state 2.
		TestSupport.waitFor(() -> video.getSupportFragmentManager().findFragmentById(R.id.float_layer) != null);
		assertEquals(2, auth.optInt("auth_video"));

		MyIdentficationVideoSucceedActivity booked = Robolectric.buildActivity(MyIdentficationVideoSucceedActivity.class,
				new Intent().putExtra("auth_video_status", 2)).setup().get();
		TextView des = (TextView) booked.findViewById(R.id.tv_des_name);
		TestSupport.waitFor(() -> des.getText().toString().contains("12345678"));
		assertTrue(des.getText().toString().contains(slot));
	}

	/** Takes a photo for the slot's button with the app's own camera (used on Samsung phones). */
	static void photo(MyIdentificationPicActivity pic, int button, byte[] bytes) throws Exception {
		// The manufacturer value is what routes the button to UseCameraActivity, as checked below.
		ShadowBuild.setManufacturer("samsung");
		pic.findViewById(button).performClick();
		IntentForResult camera = shadowOf(pic).getNextStartedActivityForResult();
		assertEquals(UseCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		// The bytes go to a temp file whose path comes back as IMAGE_PATH in an OK result.
		File out = File.createTempFile("IMG_", ".png");
		try (FileOutputStream o = new FileOutputStream(out)) {
			o.write(bytes);
		}
		shadowOf(pic).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra(MyIdentificationPicActivity.IMAGE_PATH, out.getPath()));
	}

	/** The text of the latest toast, plain or with the app's own toast view. */
	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		// If the toast has a custom view with an R.id.text child, its text is read from there;
		// otherwise Robolectric's recorded text is used.
		return t.getView() != null && t.getView().findViewById(R.id.text) != null
				? ((TextView) t.getView().findViewById(R.id.text)).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Waits until screen is started from a (the started list is one for all activities). */
	static IntentForResult await(Activity a, Class<?> screen) {
		// A one-element array lets the lambda hand the match back.
		IntentForResult[] found = new IntentForResult[1];
		TestSupport.waitFor(() -> {
			// Entries for other screens are consumed while searching.
			for (IntentForResult n; (n = shadowOf(a).getNextStartedActivityForResult()) != null;) {
				if (n.intent.getComponent() != null && screen.getName().equals(n.intent.getComponent().getClassName())) {
					found[0] = n;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** A PNG of size x size pixels, of noise when noisy (so it does not compress). */
	static byte[] png(int size, boolean noisy) throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
		// Seed 1 makes the noise, and so the file size, the same on every run.
		java.util.Random random = new java.util.Random(1);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Random RGB for each pixel leaves PNG nothing to compress, while the flat colour
				// packs into a small file.
				img.setRGB(x, y, noisy ? random.nextInt() : 0x3A7BD5);
			}
		}
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}

	@Test
	public void threePhotosAreUploadedThenSubmittedForReview() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		auth.put("auth_info", 1);
		// Empty photo paths mean nothing is uploaded yet, so the first submit asks for the ID
		// card.
		audit.put("img_sfz_url", "").put("img_xsz_url", "").put("type_img_url", "");
		MyIdentificationPicActivity pic = Robolectric.buildActivity(MyIdentificationPicActivity.class, new Intent()).setup().get();
		pic.findViewById(R.id.common_sumit_button).performClick();
		assertEquals("请上传个人身份证", toast());

		int[] buttons = { R.id.shenfenzheng_btn, R.id.xueshengzheng_btn, R.id.selfiePhotos_btn };
		for (int i = 0; i < 3; i++) {
			// A flat 40 x 40 image is far below the 2 MB limit.
			photo(pic, buttons[i], png(40, false));
			// An effectively final copy of i for the lambda.
			int slot = i;
			TestSupport.waitFor(() -> pic.isupload[slot]);
		}
		// The stored path starts with the uid and the ID card prefix.
		assertTrue(audit.optString("img_sfz_url").startsWith("10001_SFZ_Z_"));
		assertFalse(audit.optString("type_img_url").isEmpty());
		// served back at the path the upload answered; a path never uploaded is not found
		assertEquals(40, javax.imageio.ImageIO.read(new URL("http://image.shop.example/audit/" + audit.optString("img_sfz_url"))).getWidth());
		assertEquals(404, ((HttpURLConnection) new URL("http://image.shop.example/audit/10001_SFZ_Z.jpg").openConnection()).getResponseCode());

		pic.findViewById(R.id.common_sumit_button).performClick();
		// The result fragment in the body marks the submit as done, and the student state becomes
		// 2.
		TestSupport.waitFor(() -> pic.getSupportFragmentManager().findFragmentById(R.id.activity_myidentification_body) != null);
		assertEquals(2, auth.optInt("auth_info"));
		// Runs pending main-looper work before the result button is pressed; that button finishes
		// the screen with 200.
		shadowOf(Looper.getMainLooper()).idle();
		pic.findViewById(R.id.my_result_ok_btn).performClick();
		assertEquals(200, shadowOf(pic).getResultCode());
		assertNotNull(MyIdentficationSucceedFragment.newInstance());
	}

	@Test
	public void aPhotoOver2MbIsRefusedBeforeUpload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		audit.put("img_sfz_url", "");
		// the compressed copy cannot be written, so the 3 MB original would be sent
		File notADir = File.createTempFile("photo", ".txt");
		// AppConfig.photoDir is static, so it is saved here and restored in finally for the other
		// tests.
		String photos = AppConfig.photoDir;
		// A path under a regular file cannot be a directory, so the compressed copy cannot be
		// written.
		AppConfig.photoDir = notADir.getPath() + "/photo";
		try {
			MyIdentificationPicActivity pic = Robolectric.buildActivity(MyIdentificationPicActivity.class, new Intent()).setup().get();
			// 1024 x 1024 noise with seed 1 comes to more than 2 MB, as asserted next.
			byte[] bytes = png(1024, true);
			assertTrue(bytes.length > 2 * 1024 * 1024);
			photo(pic, R.id.shenfenzheng_btn, bytes);
			// The toast gives the size in M, followed by the 2M limit text.
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("M，超过了2M，请重新拍照"));
			// Leaves time for any upload, then runs the main looper. The unchanged flag and record
			// show that nothing was sent.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(pic.isupload[0]);
			assertEquals("", audit.optString("img_sfz_url"));
		} finally {
			AppConfig.photoDir = photos;
		}
	}

	@Test
	public void bankCardNeedsThePassedStudentCheck() throws Exception {
		// State 2 has not passed. The bank-card row shows a dialog whose positive button leads to
		// the hub.
		auth.put("auth_info", 2);
		MainActivity main = myTab();
		main.findViewById(R.id.userpay_verification).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(main, MyCreditIdentificationActivity.class);

		// State 3 has passed, so the row starts PaymentActivity with request code 10.
		auth.put("auth_info", 3);
		main.findViewById(R.id.userpay_verification).performClick();
		IntentForResult asked = await(main, PaymentActivity.class);
		assertEquals(10, asked.requestCode);
		PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, asked.intent).setup().get();
		((EditText) pay.findViewById(R.id.cardnumber)).setText("6222020200112233445");
		// The bind does not complete here. The screen toasts and stays open.
		pay.findViewById(R.id.set_automatic_withholding).performClick();
		assertEquals("银行卡绑定未完成，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void idCardCheckDigitAndBirthday() throws Exception {
		// 18-digit numbers are checked by their last character, which may be x. 15-digit numbers
		// are accepted too. The failing cases are a wrong check digit and an impossible birthday,
		// 30 February.
		assertEquals("ok", CardId.IDCardValidate("110108199507213025"));
		assertEquals("ok", CardId.IDCardValidate("11010819950721102x"));
		assertEquals("ok", CardId.IDCardValidate("110108950721302"));
		assertEquals("身份证无效，不是合法的身份证号码", CardId.IDCardValidate("110108199507213026"));
		assertEquals("身份证生日无效", CardId.IDCardValidate("110108199502303025"));
	}
}
