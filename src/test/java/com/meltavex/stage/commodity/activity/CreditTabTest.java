/*
 * Drives the credit tab of MainActivity under Robolectric against the test server, which is
 * started before each test, by logging in as user 10001 with a token and reading the tab's views.
 * The helpers work as a chain: openTab builds the activity, switches to the tab and drains the
 * intents started so far, so each later tap returns only the intent its own click started. The
 * tests cover the summary figures and links, a paid down payment that refreshes the tab, a summary
 * handled after the activity is destroyed, and a stale token that logs the user out. PayAgent's
 * paid flag is static and is reset after each test.
 */
package com.meltavex.stage.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.creditaccount.BillsGoDownPaymentActivity;
import com.meltavex.stage.my.ui.creditaccount.BillsMonthlyFinanceRefundAllActivity;
import com.meltavex.stage.my.ui.creditaccount.BillsMonthlyPendingRefundAllActivity;
import com.meltavex.stage.my.ui.creditaccount.MonthlyBillCurrentActivity;
import com.meltavex.stage.views.waveview.WaveView;
import com.payment.PayAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The credit tab and the down payment, against the seeded account's orders. */
@RunWith(RobolectricTestRunner.class)
public class CreditTabTest {

	/**
	 * Both fields are set by openTab, and text and tap read through them, so openTab has to run
	 * before either helper is used.
	 */
	MainActivity main;
	View tab;

	@Before
	public void server() {
		TestSupport.startServer();
	}

	@After
	public void unpaid() {
		// setPaid is static, so resetting it after each test keeps a true set by
		// paidDownPaymentRefreshesTheTab from reaching any test that runs after it.
		PayAgent.setPaid(false);
	}

	/** Opens the credit tab with the given token; what it started so far is dropped. */
	void openTab(String token) {
		// The login is saved before the activity is built, so the tab's first request already
		// carries this token.
		BaseApplication.user.saveLogin(10001, token, "张小明", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// radio_button1 switches to the fragment at index 1, which is the credit tab read on the
		// next line.
		main.findViewById(R.id.radio_button1).performClick();
		tab = ((Fragment) main.fragments.get(1)).getView();
		// The empty loop discards every intent queued during setup and the tab switch, so the next
		// getNextStartedActivity returns only what a later click starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	Intent tap(View v) {
		// The click starts the activity synchronously, and the shadow keeps its intent queued; the
		// result is null when the click started nothing.
		v.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void summaryAndLinks() {
		openTab("5f2b9c1e7a4d4e0b");
		// The summary arrives asynchronously, so the assertions wait until the total is no longer
		// empty.
		TestSupport.waitFor(() -> text(R.id.totalAmount).length() > 0);
		// all periods 1800 + 780 and the late fee 1.5; still owing 1720 + 1.5
		assertEquals("2581.5 ", text(R.id.totalAmount));
		// The amount still owed, 1720 + 1.5, carries no trailing space, unlike the total.
		assertEquals("1721.5", text(R.id.pendingRepayment));
		assertEquals(66, ((WaveView) tab.findViewById(R.id.waveview)).getProgress());
		// The error panel stays hidden while the session is valid;
		// staleTokenLogsOutAndThePanelOpensLogin checks the opposite case.
		assertEquals(View.GONE, tab.findViewById(R.id.navigation_error_information_parent).getVisibility());

		ViewGroup first = (ViewGroup) tab.findViewById(R.id.first_line);
		// Exactly one order is waiting on its down payment, and its row opens the payment screen
		// with its business number.
		assertEquals(1, first.getChildCount());
		Intent pay = tap(first.getChildAt(0));
		assertEquals(BillsGoDownPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("F2015061800003", pay.getStringExtra("business_no"));

		assertEquals(MonthlyBillCurrentActivity.class.getName(), tap(tab.findViewById(R.id.layout_creditMonthlyBill)).getComponent().getClassName());
		Intent pending = tap(tab.findViewById(R.id.layout_creditAllBill));
		assertEquals(BillsMonthlyPendingRefundAllActivity.class.getName(), pending.getComponent().getClassName());
		// Only the pending-bills link passes the account along, as the extra mCreditAccount.
		assertTrue(pending.hasExtra("mCreditAccount"));
		assertEquals(BillsMonthlyFinanceRefundAllActivity.class.getName(), tap(tab.findViewById(R.id.layout_creditAllFinanceBill)).getComponent().getClassName());
	}

	@Test
	public void paidDownPaymentRefreshesTheTab() throws Exception {
		openTab("5f2b9c1e7a4d4e0b");
		TestSupport.waitFor(() -> ((ViewGroup) tab.findViewById(R.id.first_line)).getChildCount() == 1);
		Intent pay = tap(((ViewGroup) tab.findViewById(R.id.first_line)).getChildAt(0));
		// The payment screen is built from the very intent the tab started, so it reads the same
		// business number.
		BillsGoDownPaymentActivity screen = Robolectric.buildActivity(BillsGoDownPaymentActivity.class, pay).setup().get();
		assertEquals("F2015061800003", ((TextView) screen.findViewById(R.id.business_no)).getText().toString());
		// the bill the server reckons from the order: its goods and down payment
		TextView price = (TextView) screen.findViewById(R.id.first_price);
		// The bill is fetched after the screen is set up, so its price is awaited before it is
		// read.
		TestSupport.waitFor(() -> price.length() > 0);
		assertEquals("￥119.0", price.getText().toString());
		assertEquals("索尼头戴式耳机", ((TextView) screen.findViewById(R.id.goods_name)).getText().toString());

		// the stand-in provider answers unpaid: the screen stays
		screen.findViewById(R.id.btn_go_pay).performClick();
		assertFalse(screen.isFinishing());
		assertEquals("支付未完成，请重新支付", ShadowToast.getTextOfLatestToast());

		PayAgent.setPaid(true);
		screen.findViewById(R.id.btn_go_pay).performClick();
		// A paid answer finishes the screen with result code 200, which main hands back to the tab
		// on the next lines.
		assertTrue(screen.isFinishing());
		assertEquals(200, shadowOf(screen).getResultCode());
		// the provider tells the server, which starts the order's periods
		Store.find("orders", "business_no", "F2015061800003").put("first_pay", 3);
		// The screen's result is delivered to main as if the user had come back, and that makes
		// the tab load its summary again.
		shadowOf(main).receiveResult(pay, 200, shadowOf(screen).getResultIntent());
		// Once the periods have started, the order is no longer waiting on a down payment, so its
		// row disappears.
		TestSupport.waitFor(() -> ((ViewGroup) tab.findViewById(R.id.first_line)).getChildCount() == 0);
		// The total grows by 480, from 2581.5 to 3061.5, once the order's periods count in.
		assertEquals("3061.5 ", text(R.id.totalAmount));
	}

	@Test
	public void aSummaryArrivingAfterTheAppClosedIsDropped() throws Exception {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		View home = ((Fragment) app.get().fragments.get(0)).getView();
		// The home fragment is awaited first, so the app is fully up before the credit tab is
		// opened.
		TestSupport.waitFor(() -> home.findViewById(R.id.hot_items_layout) != null);
		app.get().findViewById(R.id.radio_button1).performClick();
		// The fragment's handler field is read directly so the test can tell when the summary
		// message is queued.
		CreditAccountNewFragment credit = (CreditAccountNewFragment) app.get().fragments.get(1);
		// the summary waits on the main looper while the app closes, then is handled
		while (!credit.handler.hasMessages(0)) {
			// Polls every 10 ms until the handler holds a message with what 0, that is, until the
			// summary is queued but not yet handled.
			Thread.sleep(10);
		}
		// The activity is destroyed while the summary message is still waiting.
		app.pause().stop().destroy();
		// Running the main looper now handles the message after destroy; the test passes when this
		// throws nothing.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void staleTokenLogsOutAndThePanelOpensLogin() {
		openTab("stale");
		// The token stale is refused, and the app's response is to log out, which the test waits
		// for.
		TestSupport.waitFor(() -> !BaseApplication.currentUser.isLoggedIn());
		assertEquals("登录已失效，请重新登录", text(R.id.tv_error));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.navigation_error_information_parent).getVisibility());

		Intent login = tap(tab.findViewById(R.id.navigation_error_information_parent));
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The extra jumpName tells the login screen which fragment sent the user.
		assertEquals("CreditAccountFragment", login.getStringExtra("jumpName"));
	}
}
