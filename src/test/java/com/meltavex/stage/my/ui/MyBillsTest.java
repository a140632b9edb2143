/*
 * Builds bill models in memory and starts the bill screens directly with the extras they read,
 * with no server involved. month makes one Detail holding a single order, and text reads a
 * TextView's string. The first test walks from the month list to one bill, then to its orders,
 * building each screen from the intent the previous one started. The second test checks the
 * red-packet deduction result, its rules fragment and its closing result.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.Detail;
import com.meltavex.stage.my.model.Section;
import com.meltavex.stage.my.model.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens nothing opens, started with the extras they read: the old "my bills" and the red-packet deduction. */
@RunWith(RobolectricTestRunner.class)
public class MyBillsTest {

	static Detail month(String name, String paid, String discount) {
		Detail d = new Detail();
		d.setYearMonth(name);
		d.setStatus("3");
		d.setRepaymentMoney("280");
		d.setCalRepaymentMoney("280");
		// paid and discount may be empty strings, as for the second month in the first test.
		d.setSumPayMoney(paid);
		d.setDiscount(discount);
		UserProfile order = new UserProfile();
		order.setBusinessNo("F2015040200002");
		order.setGoodsName("Kindle Paperwhite");
		order.setNowPeriod("2");
		order.setPeriods("6");
		// Arrays.asList is fixed-size, so its contents are copied into a raw ArrayList.
		d.setOrders(new ArrayList(Arrays.asList(order)));
		return d;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void monthThenBillThenItsOrders() {
		Section bills = new Section();
		bills.setItems(new ArrayList(Arrays.asList(month("2015-05", "280", "10"), month("2015-06", "", ""))));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBillsMoreMonthDetailActivity.class).putExtra("myBillInfo", bills);
		MyBillsMoreMonthDetailActivity months = Robolectric.buildActivity(MyBillsMoreMonthDetailActivity.class, intent).setup().get();
		ListView list = (ListView) months.findViewById(R.id.list_order);
		// Two months give three rows, one more than the items; position 2 opens the second month.
		assertEquals(3, list.getCount());
		// A freshly made row view is enough for the click listener, since the list is not laid out
		// on screen.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent june = shadowOf(months).getNextStartedActivity();
		// May paid 280 less a discount of 10
		assertEquals("270.00", june.getStringExtra("prior_sum_pay_money"));

		MyBillsFinanceDetailActivity bill = Robolectric.buildActivity(MyBillsFinanceDetailActivity.class, june).setup().get();
		// June's bill shows the amount carried over from May, prefixed with the currency sign.
		assertEquals("2015-06账单", text(bill, R.id.tv_center));
		assertEquals("￥270.00", text(bill, R.id.tv_prior_sum_pay_money));
		bill.findViewById(R.id.btn_order_detail).performClick();
		MyBillsOrderDetailActivity orders = Robolectric.buildActivity(MyBillsOrderDetailActivity.class,
				shadowOf(bill).getNextStartedActivity()).setup().get();
		ListView lines = (ListView) orders.findViewById(R.id.list_order);
		// One order in the month yet two rows; row 1 is the order, showing its now period out of
		// its total periods, 2 and 6.
		assertEquals(2, lines.getCount());
		assertEquals("第2/6期", ((TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.product_periods)).getText().toString());
	}

	@Test
	public void redPacketDeductionAndItsRules() {
		Detail bill = new Detail();
		bill.setCalRepaymentMoney("151.5");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedEnvelopeUseDeductionResultActivity.class)
				.putExtra("checkPriceTotal", 20f).putExtra("bnillInfo", bill);
		RedEnvelopeUseDeductionResultActivity result = Robolectric.buildActivity(RedEnvelopeUseDeductionResultActivity.class, intent).setup().get();
		// 151.5 to repay less the 20 chosen in red packets leaves 131.5.
		assertEquals("￥131.5", text(result, R.id.tv_use_practical_result));
		result.findViewById(R.id.btn_right).performClick();
		// Runs the rules fragment transaction now, so the tag lookup finds it.
		result.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(result.getSupportFragmentManager().findFragmentByTag("RedEnvelopeRuleFragment"));
		result.findViewById(R.id.back_use_refund_result).performClick();
		assertTrue(result.isFinishing());
		// The back button closes the screen with result code 200.
		assertEquals(200, shadowOf(result).getResultCode());
	}
}
