/*
 * Exercises the order list screen and the screens it opens, logged in as uid 10001 against the
 * stub server. open builds MyOrderNew and polls until that account's three orders have loaded. row
 * builds a fresh view from the adapter wrapped inside the list's header adapter, so a row read
 * after a reload shows new data. Screens started for a result are found with LoginTest.started and
 * built from their intent, and results are handed back by hand.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** My orders and the order screens they lead to. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Set by open; row reads this activity's list, so open must run before row.
	 */
	MyOrderNew orders;

	@Before
	public void login() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	void open(Intent intent) {
		orders = Robolectric.buildActivity(MyOrderNew.class, intent).setup().get();
		TestSupport.waitFor(() -> orders.orders.size() == 3);
	}

	/** Row position of the list shown (newest order first). */
	View row(int position) {
		// Null until the list has an adapter. The list wraps its adapter in a
		// HeaderViewListAdapter, so positions here count from the first order, not from any
		// header.
		return orders.mCustomListView.getAdapter() == null ? null
				: ((android.widget.HeaderViewListAdapter) orders.mCustomListView.getAdapter()).getWrappedAdapter()
						.getView(position, null, orders.mCustomListView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersOfTheAccountShowTheirStateAndPayment() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The third tab, then the order entry, starts MyOrderNew.
		main.findViewById(R.id.radio_button3).performClick();
		main.findViewById(R.id.order_us_layout).performClick();
		Intent started = null;
		// Keeps the last started intent aimed at MyOrderNew and skips every other started intent.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
			started = MyOrderNew.class.getName().equals(i.getComponent().getClassName()) ? i : started;
		}
		open(started);

		// down payment due: the pay button; shipped with the down payment paid: none
		View due = row(0), shipped = row(1);
		assertEquals("F2015061800003", text(due, R.id.business_no));
		assertEquals("待付首付", text(due, R.id.order_status));
		assertEquals(View.VISIBLE, due.findViewById(R.id.btn_order_ok_pay).getVisibility());
		assertEquals("付首付", text(due, R.id.btn_order_ok_pay));
		// The expected text includes the trailing space the row shows.
		assertEquals("首付:￥119 ", text(due, R.id.payment_price));
		assertEquals("已发货", text(shipped, R.id.order_status));
		assertEquals("已付首付", text(shipped, R.id.downpayment_order_state));
		assertEquals(View.GONE, shipped.findViewById(R.id.btn_order_ok_pay).getVisibility());

		due.findViewById(R.id.btn_order_ok_pay).performClick();
		// The pay button starts the down-payment screen for a result, with order_pay 2 in its
		// intent.
		IntentForResult pay = LoginTest.started(orders, MyGoDownPaymentActivity.class);
		assertEquals(2, pay.intent.getIntExtra("order_pay", 0));
		MyGoDownPaymentActivity down = Robolectric.buildActivity(MyGoDownPaymentActivity.class, pay.intent).setup().get();
		assertEquals("￥119", text(down.getWindow().getDecorView(), R.id.payment_price));
		down.findViewById(R.id.btn_go_pay).performClick();
		// No wait is needed: the incomplete-payment toast is already shown when the click returns,
		// and the screen stays open.
		assertEquals("支付未完成，请重新支付", ShadowToast.getTextOfLatestToast());
		assertFalse(down.isFinishing());
	}

	@Test
	public void aShippedOrderIsReceivedThenRatedOnItsDetail() throws Exception {
		open(new Intent());
		orders.findViewById(R.id.order_tab_express).performClick();
		View notShipped = row(0), shipped = row(1);
		assertEquals(View.GONE, notShipped.findViewById(R.id.linear_tracking).getVisibility());
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.linear_tracking).getVisibility());
		assertEquals("YT8876543210", text(shipped, R.id.tracking_no));

		// Confirming an unshipped order goes through the dialog's positive button, and the stub
		// refuses with a toast.
		notShipped.findViewById(R.id.btn_confirm_receiving).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		TestSupport.waitFor(() -> "该订单还没有发货".equals(ShadowToast.getTextOfLatestToast()));
		shipped.findViewById(R.id.btn_confirm_receiving).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Reads row 1 only while the list holds all three orders; otherwise it compares an empty
		// string and keeps polling.
		TestSupport.waitFor(() -> "已收货".equals(orders.orders.size() == 3 ? text(row(1), R.id.order_status) : ""));
		Button received = (Button) row(1).findViewById(R.id.btn_confirm_receiving);
		assertEquals("已收货", received.getText().toString());
		assertFalse(received.isEnabled());

		row(1).findViewById(R.id.linear_myorder).performClick();
		IntentForResult toDetail = LoginTest.started(orders, MyOrderDetailActivity.class);
		MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, toDetail.intent).setup().get();
		Button rate = (Button) detail.findViewById(R.id.right_btn);
		TextView address = (TextView) detail.mCustomListView.findViewById(R.id.tv_shipping_address);
		// Details load asynchronously, so this waits for both the rate button and the address.
		TestSupport.waitFor(() -> rate.getVisibility() == View.VISIBLE && address.length() > 0);
		assertEquals("评价", rate.getText().toString());
		assertEquals("武汉大学 3栋502", address.getText().toString());
		assertEquals("已收货", text(detail.mCustomListView, R.id.tv_orderStatus));
		// the whole track is as high as its rows: submitted, approved, shipped, received
		ListView track = (ListView) detail.mCustomListView.findViewById(R.id.list_order_status);
		TestSupport.waitFor(() -> track.getAdapter().getCount() == 4);
		View step = track.getAdapter().getView(0, null, track);
		// measure(0, 0) is UNSPECIFIED on both axes, giving the row's natural height; with four
		// steps, e.g. a 60 px row means a 240 px list.
		step.measure(0, 0);
		assertEquals(4 * step.getMeasuredHeight(), track.getLayoutParams().height);

		rate.performClick();
		IntentForResult toRate = LoginTest.started(detail, MyOrderAddCommtentActivity.class);
		MyOrderAddCommtentActivity comment = Robolectric.buildActivity(MyOrderAddCommtentActivity.class, toRate.intent).setup().get();
		((EditText) comment.findViewById(R.id.et_comment_content)).setText("屏幕清晰，送货很快");
		comment.findViewById(R.id.btn_comment_submit).performClick();
		TestSupport.waitFor(comment::isFinishing);
		assertEquals(200, shadowOf(comment).getResultCode());
		// The appraisal stored by the stub holds the comment text, the goods id and a masked
		// person name.
		JSONObject rated = Store.find("goods_appraises", "business_no", "F2015040200002");
		assertEquals("屏幕清晰，送货很快", rated.optString("content"));
		assertEquals(102, rated.optInt("goods"));
		assertEquals("张**", rated.optString("person"));

		// Hands the comment screen's result back to the detail screen, which then turns the rate
		// button into a rated label and makes it unclickable.
		shadowOf(detail).receiveResult(toRate.intent, 200, shadowOf(comment).getResultIntent());
		TestSupport.waitFor(() -> "已评价".equals(rate.getText().toString()) && !rate.isClickable());
	}
}
