/*
 * Drives the credit bill screens under Robolectric with user 10001 logged in against the server's
 * seeded account, reaching each screen through the intent the one before it starts. start launches
 * an activity with the given intent, or with one naming only its class. tapRow waits until the
 * list holds the expected rows plus headers, clicks a rendered row and returns the intent that
 * click started, so a chain of screens is followed one intent at a time. Repayment goes through
 * PayAgent: tests set its paid flag and the After method clears it, so a paid state does not carry
 * into the next test. Result codes are passed back by hand with receiveResult.
 */
package com.meltavex.stage.my.ui.creditaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.my.model.Detail;
import com.meltavex.stage.my.ui.MyGoRefundActivity;
import com.meltavex.stage.my.ui.MyGoRefundSucceedActivity;
import com.payment.PayAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bill screens the credit tab opens and the older credit account, against the
 * seeded account: on 2015-06-20 the June period of F2015011500001 (150) is 10 days overdue.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditBillsTest {

	@Before
	public void login() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	@After
	public void unpaid() {
		PayAgent.setPaid(false);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// A screen that reads no extras needs only an intent naming its class.
		return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for rows (plus the list's headers) and taps row position; returns the screen it starts. */
	static Intent tapRow(Activity a, int listId, int rows, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// getCount includes header views, so the expected total is rows plus headers.
		TestSupport.waitFor(() -> list.getCount() == rows + list.getHeaderViewsCount());
		// The position also serves as the row id; getNextStartedActivity returns null when the
		// click started nothing.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	/** This month's bill, as the tab's link opens it, and the screen its row starts. */
	static Intent monthlyRow(int position) {
		// Opens a fresh copy of this month's bill on every call and taps one of its three rows.
		return tapRow(start(MonthlyBillCurrentActivity.class, null), R.id.refresh_bills_listView, 3, position);
	}

	@Test
	public void monthlyBillRowsAndRepay() {
		MonthlyBillCurrentActivity bill = start(MonthlyBillCurrentActivity.class, null);
		// Row 2 is the overdue period; its late-fee screen gets an empty type, and
		// lateFeeDetailAsksTheServer shows that screen then asks the server.
		Intent late = tapRow(bill, R.id.refresh_bills_listView, 3, 2);
		// 151.5 is the 150 due plus a 1.5 late fee, which is 0.1% a day for 10 days on 150; 130.0
		// is what has already been paid.
		assertEquals("￥151.5", text(bill, R.id.need_pay));
		assertEquals("￥130.0", text(bill, R.id.has_pay));
		assertEquals("已产生滞纳金1.5元", text(bill, R.id.distance_days));
		assertEquals(LateFeesDetailActivity.class.getName(), late.getComponent().getClassName());
		assertEquals("", late.getStringExtra("type"));
		assertEquals(MonthlyBillCurrentDetailActivity.class.getName(), tapRow(bill, R.id.refresh_bills_listView, 3, 0).getComponent().getClassName());

		bill.findViewById(R.id.btn_go_refund).performClick();
		Intent repay = shadowOf(bill).getNextStartedActivity();
		// The repay screen receives the bill as a Detail under the key bnillInfo, with the amount
		// to pay as a string.
		assertEquals("151.5", ((Detail) repay.getSerializableExtra("bnillInfo")).getCalRepaymentMoney());
		MyGoRefundActivity refund = start(MyGoRefundActivity.class, repay);
		assertEquals("￥151.5元", text(refund, R.id.refund_money));
		refund.findViewById(R.id.btn_go_pay).performClick();
		assertFalse(refund.isFinishing());
		// Unpaid, pressing pay neither finishes the screen nor starts another.
		assertEquals(null, shadowOf(refund).getNextStartedActivity());

		// paid: the result screen's "go shopping" (300) travels back to the tab as 200
		PayAgent.setPaid(true);
		refund.findViewById(R.id.btn_go_pay).performClick();
		Intent done = shadowOf(refund).getNextStartedActivity();
		MyGoRefundSucceedActivity succeed = start(MyGoRefundSucceedActivity.class, done);
		assertEquals("还款金额:￥151.5元", text(succeed, R.id.refund_price));
		succeed.findViewById(R.id.my_home_result_btn).performClick();
		// The success screen's code is delivered to the repay screen, which passes 300 on; the
		// bill then finishes with 200 for the tab.
		shadowOf(refund).receiveResult(done, shadowOf(succeed).getResultCode(), shadowOf(succeed).getResultIntent());
		assertEquals(300, shadowOf(refund).getResultCode());
		shadowOf(bill).receiveResult(repay, 300, shadowOf(refund).getResultIntent());
		assertTrue(bill.isFinishing());
		assertEquals(200, shadowOf(bill).getResultCode());
	}

	@Test
	public void pendingMonthOpensItsUnpaidLines() {
		BillsMonthlyPendingRefundAllActivity months = start(BillsMonthlyPendingRefundAllActivity.class, null);
		// Row 1 of the eight pending months starts the finance bill with type pending and the
		// month's due day in year_month.
		Intent june = tapRow(months, R.id.my_card_listview, 8, 1);
		assertEquals("pending", june.getStringExtra("type"));
		assertEquals("2015-06-10", june.getStringExtra("year_month"));

		MonthlyBillCurrentFinanceActivity detail = start(MonthlyBillCurrentFinanceActivity.class, june);
		// The pending month lists two lines; the second is its late fee, opened with type
		// lateDetail.
		Intent late = tapRow(detail, R.id.refresh_bills_listView, 2, 1);
		assertEquals("2015-06月账单", text(detail, R.id.title_textView));
		assertEquals("lateDetail", late.getStringExtra("type"));
		// the late fee as the bill line shows it, without asking the server
		LateFeesDetailActivity fee = start(LateFeesDetailActivity.class, late);
		assertEquals("1.5元", text(fee, R.id.late_fees));
		// With type lateDetail the overdue-days row stays hidden, as no server data fills it.
		assertEquals(View.GONE, fee.findViewById(R.id.linar_more_days).getVisibility());
	}

	@Test
	public void repaymentMonthOpensAllItsLines() {
		BillsMonthlyFinanceRefundAllActivity months = start(BillsMonthlyFinanceRefundAllActivity.class, null);
		// Row 5 of the twelve repayment months carries the same year_month as the pending row
		// above, but with type repayment.
		Intent june = tapRow(months, R.id.my_card_listview, 12, 5);
		ListView list = (ListView) months.findViewById(R.id.my_card_listview);
		// Row 1 of the same list is labelled as repaid.
		assertEquals("已还款", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_monthly_pay)).getText().toString());
		assertEquals("repayment", june.getStringExtra("type"));
		assertEquals("2015-06-10", june.getStringExtra("year_month"));
		MonthlyBillCurrentFinanceActivity detail = start(MonthlyBillCurrentFinanceActivity.class, june);
		// In the repayment view the month lists three lines, and a plain line opens the bill line
		// detail.
		assertEquals(MonthlyBillCurrentDetailActivity.class.getName(), tapRow(detail, R.id.refresh_bills_listView, 3, 1).getComponent().getClassName());
	}

	@Test
	public void offlinePullOnTheBillsStopsRefreshing() {
		BillsMonthlyFinanceRefundAllActivity months = start(BillsMonthlyFinanceRefundAllActivity.class, null);
		ListView list = (ListView) months.findViewById(R.id.my_card_listview);
		TestSupport.waitFor(() -> list.getCount() == 12 + list.getHeaderViewsCount());
		// Marks the default network inactive, so the refresh the pull starts finds no network.
		shadowOf((ConnectivityManager) months.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		// A downward drag of 800 px at x 5, from press to release.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 800 }, { MotionEvent.ACTION_UP, 800 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 5, e[1], 0));
		}
		// After the release the header is back to its pull-to-refresh prompt rather than left
		// refreshing.
		assertEquals(months.getString(R.string.p2refresh_pull_to_refresh), text(months, R.id.head_tipsTextView));
	}

	@Test
	public void billLineDetailAsksForItsOrder() {
		MonthlyBillCurrentDetailActivity detail = start(MonthlyBillCurrentDetailActivity.class, monthlyRow(0));
		// The period count comes from the row's extras at once; the goods name and image arrive
		// later from the order request, hence the wait.
		assertEquals("5/12", text(detail, R.id.tv_periods));
		TestSupport.waitFor(() -> detail.creditSeedBill != null);
		assertEquals("小米手机4 16G", text(detail, R.id.tv_goods_name));
		assertEquals("http://image.shop.example/goods/mi4.png", detail.creditSeedBill.getImgPath());
	}

	@Test
	public void lateFeeDetailAsksTheServer() {
		LateFeesDetailActivity fee = start(LateFeesDetailActivity.class, monthlyRow(2));
		TestSupport.waitFor(() -> fee.lateFeesBill != null);
		// With the empty type the screen fetches the fee: 0.1% a day over 10 days on 150.0 gives
		// the same 1.5 the bill showed.
		assertEquals("0.1%", text(fee, R.id.daily_interest));
		assertEquals(" 10", text(fee, R.id.more_days));
		assertEquals("150.0元", text(fee, R.id.repayment_money));
		assertEquals("已逾期", text(fee, R.id.status_msg));
	}

	@Test
	public void olderCreditAccountAndContract() {
		CreditAccountActivity account = start(CreditAccountActivity.class, null);
		TestSupport.waitFor(() -> text(account, R.id.total_amount).length() > 0);
		// The available amount is followed by a space, and the second field shows the total limit
		// of 6000.0.
		assertEquals("1720.0 ", text(account, R.id.total_amount));
		assertEquals("总额度：6000.0 元", text(account, R.id.remaining_amount));
		account.findViewById(R.id.rl_monthly_bill).performClick();
		assertEquals(MonthlyBillCurrentActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		BillingDetailActivity contract = start(BillingDetailActivity.class, null);
		TestSupport.waitFor(() -> text(contract, R.id.order_num).length() > 0);
		assertEquals("2/6", text(contract, R.id.payment));
		assertEquals("Kindle Paperwhite 电子书阅读器", text(contract, R.id.commodityName));
	}
}
