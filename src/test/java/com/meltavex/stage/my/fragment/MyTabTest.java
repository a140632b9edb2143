/*
 * Exercises the My tab of MainActivity against the stub server. That tab is selected with
 * radio_button3 and shown by the fragment at index 2. The tests cover its header for logged-in and
 * visitor sessions, the screens its rows start along with their request codes, and how
 * MainActivity and MoreFragmentActivity handle the results those screens return. Tests that need a
 * session save one before opening the tab. Each started screen is built from the captured intent,
 * and its result intent is handed back through receiveResult on the caller's shadow, the way
 * Android delivers it on return.
 */
package com.meltavex.stage.my.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.RenRen;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.my.ui.ChangePassWord;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.LoginTest;
import com.meltavex.stage.my.ui.MoreFragmentActivity;
import com.meltavex.stage.my.ui.MyInformationActivity;
import com.umeng.fb.FeedbackActivity;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The My tab and MainActivity's handling of what its screens return. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	/**
	 * Both are set by openMyTab, or by a test directly. my is always main's fragment at index 2.
	 */
	MainActivity main;
	MyNewFragment my;

	@Before
	public void server() {
		TestSupport.startServer();
	}

	void openMyTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio_button3).performClick();
		// Index 2 of main.fragments is the fragment behind radio_button3.
		my = (MyNewFragment) main.fragments.get(2);
	}

	IntentForResult click(int id, Class<?> screen) {
		my.getView().findViewById(id).performClick();
		// LoginTest.started finds the start-for-result entry for screen on main, so callers can
		// check its request code as well as its intent.
		return LoginTest.started(main, screen);
	}

	String name() {
		return ((TextView) my.getView().findViewById(R.id.user_visitor_name)).getText().toString();
	}

	boolean loggedInHeader() {
		// The header counts as logged in only when the info layout is visible and the visitor
		// layout is gone at the same time.
		return my.getView().findViewById(R.id.my_login_info_layout).getVisibility() == View.VISIBLE
				&& my.getView().findViewById(R.id.user_unlogin_info_layout).getVisibility() == View.GONE;
	}

	@Test
	public void headerFollowsTheSessionEachTimeTheTabShows() {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		openMyTab();
		assertTrue(loggedInHeader());
		assertEquals("张小明", name());

		BaseApplication.user.logout();
		// After logout, leaving for radio_button0 and coming back shows the tab again, and that is
		// when the header is read from the session anew.
		main.findViewById(R.id.radio_button0).performClick();
		main.findViewById(R.id.radio_button3).performClick();
		assertFalse(loggedInHeader());
	}

	@Test
	public void loginButtonLogsInAndMainShowsTheMyTab() {
		openMyTab();
		IntentForResult asked = click(R.id.my_login_btn, LoginActivity.class);
		// The login row asks with request code 1.
		assertEquals(1, asked.requestCode);
		LoginActivity login = LoginTest.login(asked.intent, "13800138000", "abc12345");
		// A successful login returns 200 and saves the uid, token and avatar URL into
		// BaseApplication.user.
		assertEquals(200, shadowOf(login).getResultCode());
		assertEquals(10001, BaseApplication.user.getUid());
		assertEquals("5f2b9c1e7a4d4e0b", BaseApplication.user.getToken());
		assertEquals("http://image.shop.example/avatar/10001.png", BaseApplication.user.getAvatarUrl());

		// Main is on another tab when the result arrives. Result 200 must bring back the My tab
		// and refresh its header.
		main.findViewById(R.id.radio_button0).performClick();
		shadowOf(main).receiveResult(asked.intent, 200, shadowOf(login).getResultIntent());
		assertTrue(my.isVisible());
		assertTrue(loggedInHeader());
		assertEquals("张小明", name());
	}

	@Test
	public void informationComesFromTheServerAndRefreshesTheHeader() throws Exception {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		// The server's account now has a different name from the saved session. The header can
		// only show it after the info screen's result is handled.
		Store.account("10001").put("name", "张大明");
		openMyTab();
		IntentForResult asked = click(R.id.my_login_info, MyInformationActivity.class);
		assertEquals(4, asked.requestCode);
		MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class, asked.intent).setup().get();
		TextView address = (TextView) info.findViewById(R.id.info_address);
		// The info screen loads from the server asynchronously, so the test waits until the
		// address is filled.
		TestSupport.waitFor(() -> address.getText().length() > 0);
		assertEquals("收货地址：武汉市洪山区学府路1号 3栋502", address.getText().toString());
		assertEquals("学生认证：学生认证已通过", ((TextView) info.findViewById(R.id.info_auth)).getText().toString());
		assertEquals("张大明", ((TextView) info.findViewById(R.id.info_name)).getText().toString());
		// The info screen has already set result 1. Main handles code 1 by showing the server's
		// name in the header.
		assertEquals(1, shadowOf(info).getResultCode());

		shadowOf(main).receiveResult(asked.intent, 1, shadowOf(info).getResultIntent());
		assertEquals("张大明", name());
	}

	@Test
	public void leavingBeforeTheBankCardCheckAnswersDoesNotCrash() {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		View home = ((android.support.v4.app.Fragment) screen.get().fragments.get(0)).getView();
		TestSupport.waitFor(() -> home.findViewById(R.id.hot_items_layout) != null);
		screen.get().findViewById(R.id.radio_button3).performClick();
		my = (MyNewFragment) screen.get().fragments.get(2);
		// Starts the bank-card check, then pause, stop and destroy run at once, before any answer.
		// The test passes if isRefresh turns true and nothing throws in between.
		my.getView().findViewById(R.id.userpay_verification).performClick();
		screen.pause().stop().destroy();
		// the answer arrives after the fragment left its activity
		TestSupport.waitFor(() -> my.isRefresh);
	}

	@Test
	public void passwordChangesOnlyWithTheRightOldOne() {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		openMyTab();
		IntentForResult asked = click(R.id.user_password_layout, ChangePassWord.class);
		// The password row asks with request code 11.
		assertEquals(11, asked.requestCode);
		ChangePassWord change = Robolectric.buildActivity(ChangePassWord.class, asked.intent).setup().get();
		// The wrong old password goes first and must only produce a toast. The right one then
		// changes the password held by the server.
		for (String old : new String[] { "abc00000", "abc12345" }) {
			((EditText) change.findViewById(R.id.pwd_old)).setText(old);
			((EditText) change.findViewById(R.id.pwd_new)).setText("newpass1");
			((EditText) change.findViewById(R.id.pwd_again)).setText("newpass1");
			// Counting toasts lets each round wait for its own answer, since the latest toast's
			// text alone could still be the previous round's.
			int toasts = ShadowToast.shownToastCount();
			change.findViewById(R.id.pwd_submit).performClick();
			TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		}
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());
		// A successful change finishes the screen with result 100.
		assertEquals(100, shadowOf(change).getResultCode());
		assertEquals("newpass1", Store.account("10001").optString("password"));
	}

	@Test
	public void hotlineAndRatingOpenTheirIntents() {
		openMyTab();
		// Drains main's started-activity queue, so the next read returns what the click below
		// starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the splash and what the start opened
		}
		// The hotline row only opens the dialer with ACTION_DIAL. The rating row views the market
		// page for the app's package.
		my.getView().findViewById(R.id.heat_call_layout).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());

		my.getView().findViewById(R.id.special_featured_layout).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.meltavex.stage", market.getDataString());
	}

	@Test
	public void feedbackIsSentAndListed() {
		openMyTab();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, click(R.id.feedback_layout, FeedbackActivity.class).intent).setup().get();
		// An empty submit is refused with a toast. After text is entered, the sent item appears as
		// the list's only row and a thanks toast follows.
		feedback.findViewById(android.R.id.button1).performClick();
		TestSupport.waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) feedback.findViewById(android.R.id.edit)).setText("希望多一些数码分期商品");
		feedback.findViewById(android.R.id.button1).performClick();
		ListView sent = (ListView) feedback.findViewById(android.R.id.list);
		TestSupport.waitFor(() -> sent.getCount() == 1);
		assertEquals("希望多一些数码分期商品", sent.getAdapter().getItem(0));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreLogsOutAndShowsItsPages() throws Exception {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		openMyTab();
		IntentForResult asked = click(R.id.right_btn, MoreFragmentActivity.class);
		// The More screen is asked for with request code 6. With a session, its login row is
		// hidden; the next test checks the reverse for the logout row.
		assertEquals(6, asked.requestCode);
		MoreFragmentActivity more = Robolectric.buildActivity(MoreFragmentActivity.class, asked.intent).setup().get();
		assertEquals(View.GONE, more.findViewById(R.id.more_login).getVisibility());
		more.findViewById(R.id.more_about).performClick();
		// Runs the fragment transaction that the about click queued, so the about fragment can be
		// found.
		shadowOf(Looper.getMainLooper()).idle();
		AboutFragment about = (AboutFragment) more.getSupportFragmentManager().findFragmentById(R.id.more_container);
		assertEquals("http://mo.installment.example/spage/about.html", shadowOf(about.mWebView).getLastLoadedUrl());
		// the replacement server serves the page the web view loads
		String page = new String(new URL(shadowOf(about.mWebView).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		// The served page is passed as the assertion message, so a failure shows what came back.
		assertTrue(page, page.contains("<title>关于我们</title>"));
		more.onBackPressed();

		more.findViewById(R.id.more_logout).performClick();
		// Logout sets result 100 and clears the stored user info. Main handles 100 by showing the
		// visitor header.
		assertEquals(100, shadowOf(more).getResultCode());
		assertFalse(RenRen.getUserInfo(RuntimeEnvironment.getApplication()).isLogin());
		shadowOf(main).receiveResult(asked.intent, 100, shadowOf(more).getResultIntent());
		assertFalse(loggedInHeader());
	}

	@Test
	public void moreLogsInAndMainRefreshesTheHeader() {
		openMyTab();
		IntentForResult asked = click(R.id.right_btn, MoreFragmentActivity.class);
		MoreFragmentActivity more = Robolectric.buildActivity(MoreFragmentActivity.class, asked.intent).setup().get();
		assertEquals(View.GONE, more.findViewById(R.id.more_logout).getVisibility());
		more.findViewById(R.id.more_login).performClick();
		// Here the login screen is started from More, not from main.
		IntentForResult toLogin = LoginTest.started(more, LoginActivity.class);
		LoginActivity login = LoginTest.login(toLogin.intent, "13800138000", "abc12345");
		shadowOf(more).receiveResult(toLogin.intent, 200, shadowOf(login).getResultIntent());
		// A login result of 200 makes More finish with result 3. Main treats that as logged in and
		// refreshes the header.
		assertTrue(more.isFinishing());
		assertEquals(3, shadowOf(more).getResultCode());

		shadowOf(main).receiveResult(asked.intent, 3, shadowOf(more).getResultIntent());
		assertTrue(loggedInHeader());
		assertEquals("张小明", name());
	}
}
