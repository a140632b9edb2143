/*
 * Drives checkout end to end against the stub server: goods page bridge call, order confirmation,
 * red-packet picker and its rules page, delivery address and success page. It then checks the
 * stored order and the spent red packet. Robolectric records started activities instead of
 * launching them, so each next screen is built from the intent the last one started, and picker
 * results are handed back by hand. The other tests check a detail without a price, and the
 * agreement, verification and address checks. Each test resets the store and logs in user 10001.
 */
package com.meltavex.stage.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.my.fragment.BaseFragmentActivity;
import com.meltavex.stage.my.ui.MyOrderNew;
import com.meltavex.stage.my.ui.creditaccount.MyCreditIdentificationActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Checkout from the goods page, with a red packet, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	/** What the goods page hands to goGoodsVerify for 荣耀6 白色 over 12 periods, nothing down. */
	static final String ORDER = "{\"goods_id\":\"1021\",\"period\":\"12\",\"first_pay_percent\":0}";
	/**
	 * The detail the goods page passes; month_pay 183.24 over 12 periods.
	 */
	static final String DETAIL = "{\"goods_name\":\"华为 荣耀6 移动4G 白色\",\"goods_price\":\"2198.90\",\"first_pay_percent\":0,"
			+ "\"first_pay\":0,\"period\":\"12\",\"month_pay\":\"183.24\",\"job_price\":\"\",\"goods_img\":\"\"}";

	@Before
	public void server() {
		TestSupport.startServer();
		// User 10001 matches the uid in the red packets and auth records used below.
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Presses 确认下单; a press within a second of the last (of any test) is ignored, so that is forgotten first. */
	static void commit(OrderConfirmationActivity confirm) throws Exception {
		// Set through a null target, so the field is static and shared by every activity and test.
		Field last = BaseFragmentActivity.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// Zero makes the next press count as well over a second after the last.
		last.setLong(null, 0);
		confirm.findViewById(R.id.commit_order).performClick();
	}

	@Test
	public void checkoutWithARedPacketAddsTheOrder() throws Exception {
		// two red packets won in the lottery (PointsArea lists them), one of them expired
		Store.add("red_packets", new JSONObject("{red_id:1,uid:10001,type:1,red_money:20,status:1,expire_time:'2015-12-31'}"));
		// This one has expired, so only one packet counts as usable.
		Store.add("red_packets", new JSONObject("{red_id:2,uid:10001,type:1,red_money:10,status:1,expire_time:'2015-05-31'}"));
		// no saved address: the passed student verification gives it
		Store.list("addresses").remove(0);
		HProductDetailActivity page = GoodsDetailTest.open("102").get();
		// Calls goGoodsVerify as the goods web page would and gives back the intent it started.
		Intent verify = GoodsDetailTest.bridge(page, "goGoodsVerify", ORDER, DETAIL);
		OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class, verify).setup().get();
		assertEquals("￥183.24", text(confirm, R.id.yuegong));
		// The usable count loads asynchronously.
		TestSupport.waitFor(() -> text(confirm, R.id.available_red_packets).equals("1个红包可用"));

		// pick the 20 yuan red packet; its rules page
		confirm.findViewById(R.id.rl_red_packets).performClick();
		IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		// Starting for result also queues the intent on the plain started list. Draining it here
		// leaves the later peek to see only the address screen.
		shadowOf(confirm).getNextStartedActivity();
		RedEnvelopesActivity envelopes = Robolectric.buildActivity(RedEnvelopesActivity.class, pick.intent).setup().get();
		ListView list = (ListView) envelopes.findViewById(R.id.red_envelopes_listview);
		// Row 0 is built straight from the adapter; it is the 20 yuan packet.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("20元红包", ((TextView) row.findViewById(R.id.tv_redpacket_money)).getText().toString());
		row.findViewById(R.id.iv_redpacket_check).performClick();
		envelopes.findViewById(R.id.service_regulations).performClick();
		Intent rules = shadowOf(envelopes).getNextStartedActivity();
		ServiceRegulations regulations = Robolectric.buildActivity(ServiceRegulations.class, rules).setup().get();
		assertEquals("http://mo.installments.example/spage/red-packet.html", shadowOf(regulations.mWebView).getLastLoadedUrl());
		envelopes.findViewById(R.id.btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(envelopes).getResultCode());
		// The picker's result is delivered by hand.
		shadowOf(confirm).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(envelopes).getResultIntent());
		// 20 yuan over 12 periods comes off each month
		assertEquals("-￥20", text(confirm, R.id.deduction));
		// 183.24 - 20 / 12 = 181.573, shown as 181.57.
		assertEquals("￥181.57", text(confirm, R.id.yuegong));

		commit(confirm);
		TestSupport.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent to = shadowOf(confirm).getNextStartedActivity();
		// The chosen packet's red_id travels in orderForm.
		assertEquals(1, new JSONObject(to.getStringExtra("orderForm")).getInt("red_id"));
		DeliveryAddressActivity address = Robolectric.buildActivity(DeliveryAddressActivity.class, to).setup().get();
		TestSupport.waitFor(() -> text(address, R.id.userinfo_name).equals("张小明"));
		// The address comes from the student verification record.
		assertEquals("湖北省武汉市武昌区武汉大学 3栋502", text(address, R.id.deliveryaddress));
		assertEquals("13800138000", text(address, R.id.userinfo_phonenumber));
		address.findViewById(R.id.nextAddress).performClick();
		TestSupport.waitFor(() -> shadowOf(address).peekNextStartedActivity() != null);
		Intent success = shadowOf(address).getNextStartedActivity();
		assertEquals(OrderSubmitSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertTrue(page.isFinishing());

		// the order is in the store the bills are reckoned from; the red packet is used up
		JSONObject order = Store.list("orders").getJSONObject(3);
		assertEquals(102, order.getInt("goods_id"));
		assertEquals(12, order.getInt("periods"));
		// One cent above the 181.57 the screen showed, so both are asserted on their own.
		assertEquals(181.58, order.getDouble("monthly_price"), 0.001);
		assertEquals(1, order.getInt("first_pay"));
		assertEquals(2, Store.find("red_packets", "red_id", 1).getInt("status"));

		OrderSubmitSuccessActivity done = Robolectric.buildActivity(OrderSubmitSuccessActivity.class, success).setup().get();
		// The handler is called with a null view.
		done.myOrder(null);
		assertEquals(MyOrderNew.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	/** A goods page that sends no price still opens the order with its monthly payment. */
	@Test
	public void orderOpensFromADetailWithoutAPrice() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationActivity.class)
				.putExtra("orderdetail", ORDER).putExtra("goodsdetail", DETAIL.replace("\"goods_price\":\"2198.90\",", ""));
		OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class, intent).setup().get();
		assertEquals("12期", text(confirm, R.id.fenqishu));
		// The monthly payment still comes from month_pay.
		assertEquals("￥183.24", text(confirm, R.id.yuegong));
	}

	@Test
	public void checkoutNeedsTheAgreementBothVerificationsAndAnAddress() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmationActivity.class)
				.putExtra("orderdetail", ORDER).putExtra("goodsdetail", DETAIL);
		OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class, intent).setup().get();
		((CheckBox) confirm.findViewById(R.id.select_check_image)).setChecked(false);
		// With the agreement unticked, the dialog appears at once without waiting for the server.
		commit(confirm);
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertEquals("请先阅读并同意分期协议", ((TextView) agreement.findViewById(R.id.message)).getText().toString());

		// ticked, but the video verification has not passed
		((CheckBox) confirm.findViewById(R.id.select_check_image)).setChecked(true);
		Store.find("auth", "uid", 10001).put("auth_video", 2);
		commit(confirm);
		// The verification status comes back asynchronously, so this waits for a dialog other than
		// the agreement one.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != agreement);
		Dialog missing = ShadowDialog.getLatestDialog();
		assertEquals("购买分期商品需要先完成【视频认证】", ((TextView) missing.findViewById(R.id.message)).getText().toString());
		// the token goes over https
		assertTrue(StubServer.asked.contains("https://int.shop.example/audit/v2/read/status"));
		assertEquals("关闭", ((TextView) missing.findViewById(R.id.relat_dialog_exit_icon)).getText().toString());
		missing.findViewById(R.id.positiveButton).performClick();
		// The positive button opens the credit identification screen and nothing else.
		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertEquals(MyCreditIdentificationActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(confirm).getNextStartedActivity());

		// no address yet: status 100 shows the add block
		Store.find("addresses", "uid", 10001).put("identity", "");
		// The same order JSON serves as the orderForm.
		intent = new Intent(confirm, DeliveryAddressActivity.class).putExtra("orderForm", ORDER);
		DeliveryAddressActivity address = Robolectric.buildActivity(DeliveryAddressActivity.class, intent).setup().get();
		// The address status loads asynchronously.
		TestSupport.waitFor(() -> address.findViewById(R.id.addAddress).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, address.findViewById(R.id.addressLine).getVisibility());
	}
}
