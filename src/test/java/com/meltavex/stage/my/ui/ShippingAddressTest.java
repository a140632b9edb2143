/*
 * Drives the shipping address screens under Robolectric against the server TestSupport starts,
 * seeding and reading its records through Store. Each test logs user 10001 in with TOKEN. The
 * address tests blank the stored identity, after which the screen opens with its add title. They
 * then tap the school field and step the four-stage picker (province, city, district, school) with
 * pick, which clicks a row, presses next and waits for dialogcurrentView to reach the next stage.
 * Saving is checked in the activity's result and in the Store record, and a second launch shows
 * the saved address read-only.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The shipping address screens of two other versions, started by the host, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

	/**
	 * Login token saved in setUp; the first test swaps it for another value to get the server's
	 * expired-login status, then puts it back.
	 */
	static final String TOKEN = "5f2b9c1e7a4d4e0b";

	/**
	 * Runs before each test, so every test starts against a started server with user 10001 logged
	 * in under TOKEN.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, TOKEN, "张小明", "");
	}

	static String text(EditText e) {
		return e.getText().toString();
	}

	/** Picks the row of the dialog's list, then presses its next button. */
	static void pick(MyShippingAddressActivity a, int row, int nextStep) {
		a.cityList.performItemClick(null, row, 0);
		a.builder.findViewById(R.id.setting_city_next_button).performClick();
		// dialogcurrentView is the picker's stage: 1 lists cities, 2 districts, 3 schools, and -1
		// follows the school row, once the dialog has filled the fields.
		TestSupport.waitFor(() -> a.dialogcurrentView == nextStep);
	}

	@Test
	public void addsTheAddressThroughTheSchoolPickerAndShowsItWhenOpenedAgain() throws Exception {
		Store.find("addresses", "uid", 10001).put("identity", "");
		final MyShippingAddressActivity a = Robolectric.buildActivity(MyShippingAddressActivity.class).setup().get();
		// isshippingaddress becomes true once the screen has loaded the stored address, so the
		// title check after it sees the loaded state.
		TestSupport.waitFor(() -> a.isshippingaddress);
		assertEquals("新增收货地址", a.mTitleTv.getText().toString());

		// A single ACTION_DOWN at (5,5) opens the picker: the field reacts to the touch itself,
		// not to a click.
		a.tv_shipping_school_address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The first stage lists the two provinces held in the Store.
		TestSupport.waitFor(() -> a.cityListAdpAdapt.getCount() == 2);
		pick(a, 0, 1); // 湖北省: its cities
		pick(a, 0, 2); // 武汉市: its districts
		pick(a, 1, 3); // 洪山区: its schools
		pick(a, 1, -1); // 华中师范大学
		// The picker joins the three names with spaces, two of them before the district, while the
		// address read back on the second launch has none.
		assertEquals("湖北省 武汉市  洪山区", text(a.tv_shipping_school_address));
		assertEquals("华中师范大学", text(a.tv_shipping_school_name));

		a.tv_shipping_name.setText("李四");
		a.tv_shipping_phone.setText("13900139000");
		a.tv_shipping_dorm_address.setText("5栋301");
		a.tv_shipping_idcard.setText("420111199603152016");
		// status -1 (login expired) is no success
		BaseApplication.user.saveLogin(10001, "expired", "张小明", "");
		// With the wrong token the save gets status -1: only the toast appears, and the activity
		// must not finish.
		a.common_sumit_next_button.performClick();
		TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		BaseApplication.user.saveLogin(10001, TOKEN, "张小明", "");
		// With the token restored the same press succeeds and the screen finishes on its own.
		a.common_sumit_next_button.performClick();
		TestSupport.waitFor(a::isFinishing);
		// Result code 200 carries the dorm address back under shipping_address.
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("5栋301", shadowOf(a).getResultIntent().getStringExtra("shipping_address"));
		JSONObject stored = Store.find("addresses", "uid", 10001);
		// 1003 is the school id the Store holds for the school picked in the last stage.
		assertEquals("1003", stored.optString("school_id"));
		assertEquals("420111199603152016", stored.optString("identity"));

		// A second launch finds the saved address, fills the fields from the server and hides the
		// submit button.
		final MyShippingAddressActivity again = Robolectric.buildActivity(MyShippingAddressActivity.class).setup().get();
		TestSupport.waitFor(() -> text(again.tv_shipping_name).equals("李四"));
		assertEquals("湖北省武汉市洪山区", text(again.tv_shipping_school_address));
		assertEquals("华中师范大学", text(again.tv_shipping_school_name));
		assertEquals(View.GONE, again.common_sumit_next_button.getVisibility());
	}

	@Test
	public void theReopenedPickerGoesOnFromTheProvinceItShows() throws Exception {
		Store.find("addresses", "uid", 10001).put("identity", "");
		final MyShippingAddressActivity a = Robolectric.buildActivity(MyShippingAddressActivity.class).setup().get();
		TestSupport.waitFor(() -> a.isshippingaddress);
		a.tv_shipping_school_address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		TestSupport.waitFor(() -> a.cityListAdpAdapt.getCount() == 2);
		pick(a, 0, 1); // 湖北省
		pick(a, 0, 2); // 武汉市
		pick(a, 1, 3); // 洪山区
		pick(a, 1, -1); // 华中师范大学

		// opened again, 湖北省 is shown chosen and taken as it is
		a.tv_shipping_school_address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Next is pressed without clicking a row, so the province shown as chosen is taken and the
		// picker moves to its cities.
		a.builder.findViewById(R.id.setting_city_next_button).performClick();
		TestSupport.waitFor(() -> a.dialogcurrentView == 1);
		assertEquals("武汉市", a.city);
	}

	@Test
	public void aCityWithoutDistrictsLeavesItsProvincesCitiesToPick() throws Exception {
		// Adds a third city under province 42 with no districts below it, so picking it leaves
		// nothing to go on to.
		Store.add("areas", new JSONObject().put("region_id", "4206").put("region_name", "襄阳市").put("parent_id", "42"));
		Store.find("addresses", "uid", 10001).put("identity", "");
		final MyShippingAddressActivity a = Robolectric.buildActivity(MyShippingAddressActivity.class).setup().get();
		TestSupport.waitFor(() -> a.isshippingaddress);
		a.tv_shipping_school_address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		TestSupport.waitFor(() -> a.cityListAdpAdapt.getCount() == 2);
		pick(a, 0, 1); // 湖北省: its cities
		// Counts the dialogs shown before the tap so the wait below can see one more appear.
		int shown = ShadowDialog.getShownDialogs().size();
		a.cityList.performItemClick(null, 2, 0); // 襄阳市: no districts
		a.builder.findViewById(R.id.setting_city_next_button).performClick();
		// The wait also needs the loading dialog hidden, meaning the district request has
		// returned; the picker stays on the city stage, as the next pick from row 0 to stage 2
		// shows.
		TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !a.mLoadingDialog.isShowing());
		pick(a, 0, 2); // 武汉市: its districts
		assertEquals("武汉市", a.city);
	}

	@Test
	public void olderVersionShowsTheStoredAddressReadOnly() {
		// The older screen shows the record held for user 10001, with a fixed title, a dorm field
		// that takes no focus and no submit button.
		final MyActivity a = Robolectric.buildActivity(MyActivity.class).setup().get();
		TestSupport.waitFor(() -> text(a.tv_shipping_name).equals("张小明"));
		assertEquals("收货地址", a.mTitleTv.getText().toString());
		assertEquals("13800138000", text(a.tv_shipping_phone));
		assertEquals("武汉市洪山区学府路1号", text(a.tv_shipping_school_address));
		assertEquals("武汉大学", text(a.tv_shipping_school_name));
		assertEquals("3栋502", text(a.tv_shipping_dorm_address));
		assertFalse(a.tv_shipping_dorm_address.isFocusable());
		assertEquals(View.GONE, a.common_sumit_next_button.getVisibility());
	}
}
