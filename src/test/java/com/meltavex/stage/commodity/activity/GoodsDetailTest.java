/*
 * Exercises the goods pages under Robolectric: the web goods page with its JavaScript bridge, the
 * shipped asset page, all reviews, and the native page with its spec and period pricing. Each test
 * begins with the server started and no user logged in. open builds the web page and goes through
 * pageFinished, which triggers the page-finished callback by hand and waits for the reviews to be
 * pushed into the page. bridge then calls the page's renrenAct interface by reflection and returns
 * the intent the call started. button finds a spec option by its label in the native page's spec
 * rows.
 */
package com.meltavex.stage.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.my.model.DetailPage;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.views.FlowRadioGroup;
import com.meltavex.stage.views.ProgressWebView;
import com.meltavex.stage.views.XListView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Store;

/** The goods page with its bridge, all reviews, and the native goods page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Before
	public void server() {
		TestSupport.startServer();
		// Every test starts as a guest; the tests that need a user save a login themselves.
		BaseApplication.user.logout();
	}

	/** The page has finished loading (the host's part; the page itself runs no script here): waits for its reviews. */
	static void pageFinished(HProductDetailActivity page) {
		ShadowWebView web = shadowOf(page.webView);
		// The host's WebViewClient callback is invoked with the last URL loaded, which is the
		// point at which the host fetches the reviews.
		web.getWebViewClient().onPageFinished(page.webView, web.getLastLoadedUrl());
		// The reviews reach the page as a javascript: call to h5.userAssess, so the last URL
		// loaded shows when they have been sent.
		TestSupport.waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:h5.userAssess({"));
	}

	static ActivityController<HProductDetailActivity> open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HProductDetailActivity.class).putExtra("id", id);
		ActivityController<HProductDetailActivity> c = Robolectric.buildActivity(HProductDetailActivity.class, intent).setup();
		// The page is set up and finished before it is returned, so its detail and reviews are
		// present when the caller reads them.
		pageFinished(c.get());
		return c;
	}

	/** Calls the page's bridge renrenAct as the page's script would. */
	static Intent bridge(HProductDetailActivity page, String method, String... args) throws Exception {
		Object act = shadowOf(page.webView).getJavascriptInterface("renrenAct");
		// Every bridge method is looked up with String parameters only, one per argument passed
		// in.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method m = act.getClass().getMethod(method, types);
		// This lets the invoke go through even when the interface object's class is not public.
		m.setAccessible(true);
		m.invoke(act, (Object[]) args);
		// This is null when the bridge call started no activity.
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void goodsPageGetsDetailAndReviewsAndOpensWhatItsBridgeAsks() throws Exception {
		ActivityController<HProductDetailActivity> c = open("101");
		HProductDetailActivity page = c.get();
		// The goods page uses the app's ProgressWebView rather than a plain WebView.
		assertTrue(page.webView instanceof ProgressWebView);
		// result and assess hold the raw JSON of the detail and review responses, and they are
		// read here without any rendering.
		JSONObject data = ((JSONObject) page.result).getJSONObject("data");
		assertEquals(3000, data.getInt("default_credit"));
		assertEquals("Apple iPhone 6 16G 金色 16G", data.getJSONArray("goods_list").getJSONObject(0).getString("goods_name"));
		assertEquals(12, ((JSONObject) page.assess).getJSONObject("data").getInt("total"));

		Intent params = bridge(page, "goGoodsConfiguration", "<p>屏幕：4.7 英寸</p>");
		ProductDetailWebActivity web = Robolectric.buildActivity(ProductDetailWebActivity.class, params).setup().get();
		assertEquals("配置参数", ((TextView) web.findViewById(R.id.tv_center)).getText().toString());
		// The configuration HTML passed to the bridge reaches the web screen through
		// loadDataWithBaseURL.
		assertTrue(shadowOf(web.mWebview).getLastLoadDataWithBaseURL().data.contains("<p>屏幕：4.7 英寸</p>"));

		// all reviews, ten a page
		Intent reviews = bridge(page, "goGoodsComments", "Apple iPhone 6 16G");
		assertEquals("101", reviews.getStringExtra("goodsId"));
		AllEvaluationActivity all = Robolectric.buildActivity(AllEvaluationActivity.class, reviews).setup().get();
		XListView list = (XListView) all.findViewById(R.id.lv_all_evaluation);
		// 12 reviews at ten a page: the first page gives 10 rows, and rows subtracts the header
		// and footer.
		TestSupport.waitFor(() -> list.getAdapter() != null && GoodsListTest.rows(list) == 10);
		// Position 1 is the first review, since position 0 is the list header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("手感很好，物流很快。", ((TextView) first.findViewById(R.id.evaluation_content)).getText().toString());
		HomeTest.footer(list).performClick();
		// The second page brings the remaining two, for 12 in all.
		TestSupport.waitFor(() -> GoodsListTest.rows(list) == 12);
		// The footer loses its click listener once the last page is in, so loading more ends.
		assertFalse(HomeTest.footer(list).hasOnClickListeners());

		// buying needs a login; back from it the page is loaded again with the user's credit
		String order = "{\"goods_id\":\"1011\",\"period\":\"12\",\"first_pay_percent\":30}";
		// As a guest, goGoodsVerify opens the login screen instead of confirming the order.
		assertEquals(LoginActivity.class.getName(), bridge(page, "goGoodsVerify", order, "{}").getComponent().getClassName());
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		// Pausing and resuming reloads the page under the login that has just been saved.
		c.pause().resume();
		// The reload has to finish before the new detail, which now includes the user's credit,
		// can be read.
		pageFinished(page);
		assertEquals(4280, ((JSONObject) page.result).getJSONObject("data").getInt("credit"));
		Intent confirm = bridge(page, "goGoodsVerify", order, "{}");
		assertEquals(OrderConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
		// The order JSON passes to the confirmation screen unchanged.
		assertEquals(order, confirm.getStringExtra("orderdetail"));
	}

	/** Before any download the page loaded is the one shipped with the app. */
	@Test
	public void beforeAnyDownloadThePageIsTheShippedOne() throws Exception {
		// MODE_ASSET makes the page load from the app's assets rather than from a downloaded copy.
		DetailPage.setMode(DetailPage.MODE_ASSET);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HProductDetailActivity.class).putExtra("id", "101");
		HProductDetailActivity page = Robolectric.buildActivity(HProductDetailActivity.class, intent).setup().get();
		String url = shadowOf(page.webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///android_asset/"));
		try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
			// The shipped page has to call the bridge's goGoodsVerify, or buying from it would
			// never reach the app.
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("renrenAct.goGoodsVerify("));
		}
	}

	/** The native goods page; the spec picker prices the chosen spec over the chosen periods. */
	@Test
	public void nativeGoodsPagePricesTheChosenSpecAndPeriod() {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", "101");
		ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		LinearLayout specs = (LinearLayout) p.findViewById(R.id.guige);
		// The spec picker has three rows (colour, storage, periods), and one review is shown,
		// before anything is clicked.
		TestSupport.waitFor(() -> specs.getChildCount() == 3 && ((LinearLayout) p.findViewById(R.id.evaluation_line)).getChildCount() == 1);
		TextView name = (TextView) p.findViewById(R.id.productName), price = (TextView) p.findViewById(R.id.tv_price);
		assertEquals("Apple iPhone 6 16G 金色 16G", name.getText().toString());
		// 深空灰 comes only in 16G
		button(specs, 0, "深空灰").performClick();
		// Once that colour is chosen, the storage options it does not come in are disabled.
		assertFalse(button(specs, 1, "64G").isEnabled());
		button(specs, 0, "金色").performClick();
		button(specs, 1, "64G").performClick();
		// The product name follows the spec chosen, so it changes from 16G to 64G here.
		assertEquals("Apple iPhone 6 16G 金色 64G", name.getText().toString());
		button(specs, 2, "6").performClick();
		// 6088.00 over 6 periods costs 6% more; the credit left (4280) asks 50% down
		assertEquals("售价:￥6453.28", price.getText().toString());
		// Half of 6453.28 is paid down, leaving 3226.64, and 3226.64 / 6 = 537.77.
		assertEquals("537.77", ((TextView) p.findViewById(R.id.tvYuegong)).getText().toString());
		p.findViewById(R.id.buy_now).performClick();
		Intent buy = shadowOf(p).getNextStartedActivity();
		assertEquals(OrderConfirmationActivity.class.getName(), buy.getComponent().getClassName());
		// The chosen spec resolves to goods 1013, and the order carries the period and
		// down-payment percent derived above.
		assertEquals("{\"goods_id\":\"1013\",\"period\":\"6\",\"first_pay_percent\":50}", buy.getStringExtra("orderdetail"));
		OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class, buy).setup().get();
		// 50% of 6453.28 is 3226.64, the down payment the confirmation shows.
		assertEquals("￥3226.64   (50%)", ((TextView) confirm.findViewById(R.id.payment)).getText().toString());
		// the spec screen of that version has no content of its own
		Robolectric.buildActivity(CommoditySpecificationActivity.class, intent).setup();
	}

	/** Each period chosen offers its own down payments; with 3900 credit left, 30% for 3 periods but 50% for 6. */
	@Test
	public void nativeGoodsPageOffersTheDownPaymentsOfEachPeriod() throws Exception {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		// 5620 less the 1720 still owed leaves the 3900 of credit the javadoc names.
		Store.find("credit_accounts", "uid", 10001).put("credit", 5620);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", "101");
		ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		LinearLayout specs = (LinearLayout) p.findViewById(R.id.guige);
		TestSupport.waitFor(() -> specs.getChildCount() == 3);
		TextView month = (TextView) p.findViewById(R.id.tvYuegong);
		button(specs, 2, "3").performClick();
		// The monthly figure updates through the main looper, so it is drained before the figure
		// is read.
		ShadowLooper.idleMainLooper();
		// Both figures fit a base of 5288: 5288 × 1.03 = 5446.64, and 70% of that over 3 periods
		// is 1270.88; 5288 × 1.06 = 5605.28.
		assertEquals("1270.88", month.getText().toString());
		button(specs, 2, "6").performClick();
		ShadowLooper.idleMainLooper();
		// 5605.28 over 6 periods, 50% down
		assertEquals("467.11", month.getText().toString());
	}

	static RadioButton button(LinearLayout specs, int row, String value) {
		// Each spec row holds its options in a FlowRadioGroup whose id is group.
		FlowRadioGroup group = (FlowRadioGroup) specs.getChildAt(row).findViewById(R.id.group);
		for (int i = 0; i < group.getChildCount(); i++) {
			// Labels are trimmed before comparing, so padding around an option's text does not
			// stop a match.
			if (((RadioButton) group.getChildAt(i)).getText().toString().trim().equals(value)) {
				return (RadioButton) group.getChildAt(i);
			}
		}
		// When no option has that label, the test fails with the missing label as the message.
		throw new AssertionError(value);
	}
}
