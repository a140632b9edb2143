/*
 * Covers the start of the app: MainActivity launching the splash, the splash going to the guide
 * only while no first open is stored, the splash ignoring an early tap, the bottom tabs swapping
 * fragments, and the login surviving a new BaseApplication. The helpers skip any update dialog
 * among the started screens and step the main looper's clock until a condition holds, because the
 * splash's finish and the home feed come later than setup. Each test starts the stub server first.
 */
package com.meltavex.stage.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.RenRen;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.my.fragment.MyNewFragment;
import com.meltavex.stage.my.ui.Appstart;
import com.meltavex.stage.my.ui.UpdateDialogActivity;
import com.meltavex.stage.my.ui.Viewpager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start (splash, guide and the three tabs) and the stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() {
		TestSupport.startServer();
	}

	/** The next screen started, past the update dialog that the start's update check may open. */
	static Intent nextScreen(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// A loop rather than one check, so any number of queued update dialog starts are skipped;
		// a null intent ends it, and callers get null when no other screen was started.
		while (next != null && UpdateDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	/** Lets the main looper's clock run until cond holds (at most 10 s of real time). */
	static void runUntil(java.util.function.BooleanSupplier cond) throws InterruptedException {
		// Each pass moves the looper's fake clock 100 ms and sleeps 5 ms of real time so
		// background threads can post their results; the deadline is real time, so a condition
		// needing 3 s of fake time takes about 30 passes.
		for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean() && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
		}
		// Evaluates cond once more after the loop, so running out of time fails the test with
		// "timed out" instead of returning quietly.
		assertTrue("timed out", cond.getAsBoolean());
	}

	/** Starts the splash the way MainActivity does, offline so the guide image is not fetched. */
	static Appstart splashFromLauncher() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent splash = shadowOf(main).getNextStartedActivity();
		assertEquals(Appstart.class.getName(), splash.getComponent().getClassName());
		Context app = RuntimeEnvironment.getApplication();
		// Done after MainActivity's setup and before the splash's, so only the splash's own start
		// sees no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
		return Robolectric.buildActivity(Appstart.class, splash).setup().get();
	}

	@Test
	public void splashOpensTheGuideOnFirstOpenOnly() throws Exception {
		final Appstart first = splashFromLauncher();
		assertTrue(((TextView) first.findViewById(R.id.versionTextview)).getText().toString().startsWith("版本号："));
		runUntil(() -> first.isFinishing());
		Intent guide = nextScreen(first);
		assertEquals(Viewpager.class.getName(), guide.getComponent().getClassName());

		// the guide's start button stores the first open and closes the guide
		Viewpager pager = Robolectric.buildActivity(Viewpager.class, guide).setup().get();
		// The looked-up view is unused; startButton is then called with null as its View.
		pager.findViewById(R.id.detailcontent_viewPager);
		pager.startButton(null);
		assertTrue(pager.isFinishing());
		// After startButton, isFirstOpen reads true, and that stored flag is what keeps the second
		// splash from opening the guide.
		assertTrue(GoodsApi.isFirstOpen(pager));

		final Appstart second = splashFromLauncher();
		runUntil(() -> second.isFinishing());
		// The second splash still finishes, but with nothing started after it.
		assertNull(nextScreen(second));
	}

	@Test
	public void tapOnTheSplashClosesItOnlyAfterItsWait() throws Exception {
		Appstart splash = splashFromLauncher();
		View advert = splash.findViewById(R.id.linear_bg_advertisement);
		advert.performClick();
		// The first tap comes before the splash's wait has passed, so the splash is not finishing
		// yet.
		assertFalse(splash.isFinishing());
		// the wait is measured on the wall clock
		Thread.sleep(3000);
		advert.performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachBottomTabShowsItsFragment() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fragments list holds home, credit and my at indices 0, 1 and 2, switched by
		// radio_button0, radio_button1 and radio_button3.
		Fragment home = (Fragment) main.fragments.get(0);
		assertTrue(home.isVisible());
		// the home feed shows the server's banners, shortcuts and hot goods
		runUntil(() -> home.getView().findViewById(R.id.hot_items_layout) != null);
		assertEquals(View.GONE, home.getView().findViewById(R.id.loadFailed).getVisibility());

		main.findViewById(R.id.radio_button1).performClick();
		Fragment credit = (Fragment) main.fragments.get(1);
		assertTrue(credit.isVisible());
		assertFalse(home.isVisible());
		// Nobody is logged in during this test, so the credit tab shows its error panel asking to
		// log in.
		assertEquals(View.VISIBLE, credit.getView().findViewById(R.id.navigation_error_information_parent).getVisibility());
		assertEquals("登录后查看信用账户", ((TextView) credit.getView().findViewById(R.id.tv_error)).getText().toString());

		main.findViewById(R.id.radio_button3).performClick();
		MyNewFragment my = (MyNewFragment) main.fragments.get(2);
		assertTrue(my.isVisible());
		assertFalse(credit.isVisible());
		assertEquals(View.VISIBLE, my.getView().findViewById(R.id.user_unlogin_info_layout).getVisibility());
		assertEquals(View.GONE, my.getView().findViewById(R.id.my_login_info_layout).getVisibility());

		main.findViewById(R.id.radio_button0).performClick();
		assertTrue(home.isVisible());
		assertFalse(my.isVisible());
	}

	@Test
	public void loginStateSurvivesANewApplication() {
		BaseApplication.user.saveLogin(7, "tok7", "小明", "");
		// The anonymous subclass attaches the running application's context in its initializer,
		// before onCreate, so the new instance reads the login that saveLogin stored.
		new BaseApplication() {
			{
				attachBaseContext(RuntimeEnvironment.getApplication());
			}
		}.onCreate();
		RenRen user = BaseApplication.currentUser;
		assertTrue(user.isLoggedIn());
		assertEquals(7, user.getUid());
		assertEquals("tok7", user.getToken());
		assertEquals("小明", BaseApplication.user.getName());

		// logout must clear both the stored user read back through RenRen.getUserInfo and the
		// token in the static userInfo.
		user.logout();
		assertFalse(RenRen.getUserInfo(RuntimeEnvironment.getApplication()).isLogin());
		assertNull(BaseApplication.userInfo.getToken());
	}
}
