/*
 * Tests MainActivity's home tab under Robolectric against the test server: the hot goods and the
 * paged story feed, the replay of a cached feed when the request fails, the banners and shortcut
 * buttons, and UrlRouter's choice of screen by URL. homeHeader waits until the tab's header is
 * built and returns its root view. footer fetches the XListView's last adapter view, and clicking
 * it loads the next page while load-more is on. GoodsListTest reuses launch, homeHeader and
 * footer.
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
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.mainfragmentmangager.UrlRouter;
import com.meltavex.stage.my.ui.EventActivity;
import com.meltavex.stage.my.ui.EventTextDetailActivity;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.LoginTest;
import com.meltavex.stage.my.ui.SeckilActivity;
import com.meltavex.stage.my.ui.creditaccount.MyCreditWalletActivity;
import com.meltavex.stage.views.XListView;
import com.meltavex.stage.views.viewflow.ViewFlow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.Store;

/** The home tab: feed, load-more, cached replay, banners and the shortcut buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void server() {
		TestSupport.startServer();
	}

	/** The launcher's home tab, once its header (banners, shortcuts, hot goods) is shown. */
	static View homeHeader(MainActivity main) {
		final View root = ((Fragment) main.fragments.get(0)).getView();
		// hot_items_layout only exists once the header has been built from the feed, so its
		// presence marks the tab as ready.
		TestSupport.waitFor(() -> ((ViewGroup) root.findViewById(R.id.hot_items_layout)) != null);
		return root;
	}

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The XListView footer: a click loads more while load-more is on. */
	static View footer(XListView list) {
		ListAdapter a = list.getAdapter();
		// The footer is always the adapter's last entry, however many rows come before it.
		return a.getView(a.getCount() - 1, null, list);
	}

	@Test
	public void feedShowsHotGoodsAndLoadsStoriesUntilTheLastPage() {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		MainActivity main = launch();
		View root = homeHeader(main);
		ViewGroup hot = (ViewGroup) root.findViewById(R.id.hot_items_layout);
		// Three hot goods, each showing its name and period count.
		assertEquals(3, hot.getChildCount());
		assertEquals("Apple iPhone 6 16G", ((TextView) hot.getChildAt(0).findViewById(R.id.item_title_iv)).getText().toString());
		assertEquals("X12期", ((TextView) hot.getChildAt(0).findViewById(R.id.item_fenqi_tv)).getText().toString());

		// two stories a page, three in all: the second page is the last
		final XListView list = (XListView) root.findViewById(R.id.xListView);
		footer(list).performClick();
		// Two leading entries and the footer, plus the first two stories; the stories start at
		// position 2.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 + 1 + 2);
		// The footer still listens after page one, since more stories remain.
		assertTrue(footer(list).hasOnClickListeners());
		footer(list).performClick();
		// The third story arrives on the second page, which is the last.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 + 1 + 3);
		assertFalse(footer(list).hasOnClickListeners());
		// the user's own laud is counted
		View first = list.getAdapter().getView(2, null, list);
		assertEquals("宿舍好物清单", ((TextView) first.findViewById(R.id.story_name_tv)).getText().toString());
		assertEquals("1", ((TextView) first.findViewById(R.id.story_lauds_tv)).getText().toString());
	}

	@Test
	public void failedFeedReplaysTheCachedOne() {
		// The first launch succeeds, so the feed it gets is what the second launch replays.
		homeHeader(launch());
		// the index request now fails on the server
		Store.list("home_banners").put("broken");
		// This second launch meets the failing request.
		MainActivity again = launch();
		View root = homeHeader(again);
		// The failure panel stays hidden because the cached feed is shown in its place.
		assertEquals(View.GONE, root.findViewById(R.id.loadFailed).getVisibility());
		assertEquals(3, ((ViewGroup) root.findViewById(R.id.hot_items_layout)).getChildCount());
	}

	@Test
	public void bannersAndButtonsOpenTheirScreens() {
		MainActivity main = launch();
		View root = homeHeader(main);
		ViewFlow flow = (ViewFlow) root.findViewById(R.id.viewflow);
		// The first banner links to goods 101 and opens the goods page.
		flow.getSelectedView().performClick();
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(HProductDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("id"));
		// Moving the selection one step on reaches the second banner, which opens an event screen
		// with its title.
		flow.setSelection(flow.getSelectedItemPosition() + 1);
		flow.getSelectedView().performClick();
		Intent event = shadowOf(main).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("开学季分期狂欢", event.getStringExtra("title"));

		// screens and buttons run in parallel: the button at index i has to start the screen at
		// index i.
		Class[] screens = { GoodlistNewFragmentActivity.class, MyCreditWalletActivity.class, PartTimeJobsH5Activity.class };
		int[] buttons = { R.id.jobs, R.id.credit, R.id.mall };
		Intent[] started = new Intent[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			root.findViewById(buttons[i]).performClick();
			started[i] = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
		}
		// the wallet shows the credit account, which asks a guest to log in
		MyCreditWalletActivity wallet = Robolectric.buildActivity(MyCreditWalletActivity.class, started[1]).setup().get();
		// The wallet is built from the intent the credit button started, without any login.
		assertEquals("信用钱包", ((TextView) wallet.findViewById(R.id.tv_center)).getText().toString());
		assertEquals("登录后查看信用账户", ((TextView) wallet.findViewById(R.id.tv_error)).getText().toString());
		// logged in from there, the wallet shows the account
		wallet.findViewById(R.id.navigation_error_information_parent).performClick();
		// The wallet starts login for a result; LoginTest's helpers find that request and complete
		// the login with a test account.
		IntentForResult asked = LoginTest.started(wallet, LoginActivity.class);
		LoginActivity login = LoginTest.login(asked.intent, "13800138000", "abc12345");
		// Handing the login result to the wallet makes it load the account, and the error panel
		// then hides.
		shadowOf(wallet).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		TestSupport.waitFor(() -> ((TextView) wallet.findViewById(R.id.totalAmount)).length() > 0);
		assertEquals(View.GONE, wallet.findViewById(R.id.navigation_error_information_parent).getVisibility());
	}

	@Test
	public void urlRouterPicksTheScreenByPageType() {
		// A bare Activity is enough for UrlRouter to start screens from, since the shadow records
		// the intents.
		android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).get();
		String[] urls = { "http://m.example/activity/t1/x_1.html", "http://m.example/activity/t2/x_2.html",
				"http://m.example/activity/t3/x_3.html", "http://m.example/activity/t4/x_4.html", "http://m.example/spage/a.html" };
		// Indexed with urls: t2 opens the flash-sale screen, t3 opens the text detail, and t1, t4
		// and spage pages open events.
		Class[] screens = { EventActivity.class, SeckilActivity.class, EventTextDetailActivity.class, EventActivity.class, EventActivity.class };
		for (int i = 0; i < urls.length; i++) {
			// The title and image arguments are the same for every URL, so only the URL decides
			// the screen.
			UrlRouter.openUrl(from, urls[i], "t", "img");
			Intent next = shadowOf(from).getNextStartedActivity();
			assertEquals(urls[i], screens[i].getName(), next.getComponent().getClassName());
			assertEquals(urls[i], next.getStringExtra("url"));
			// Only the t3 page passes event_id, 3, which appears in its URL; for the others the
			// extra is absent and the default -1 comes back.
			assertEquals(i == 2 ? 3 : -1, next.getIntExtra("event_id", -1));
		}
	}

	@Test
	public void urlRouterOpensOtherActivityPagesAsEvents() {
		android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).get();
		// An unlisted type t5, an index page, and a URL without a page file all fall through to
		// EventActivity.
		String[] urls = { "http://m.example/activity/t5/x_5.html", "http://m.example/activity/t1/index.html", "http://m.example/activity/t1" };
		for (String url : urls) {
			UrlRouter.openUrl(from, url, "t", "img");
			assertEquals(url, EventActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
