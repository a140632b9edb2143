package com.meltavex.stage.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.db.JobLockDao;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.SelectCityActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The part-time H5 screen, its job pages and locks, and the JS bridge renrenfenqi as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class PartTimeJobsH5Test {

	static final String TOKEN = "5f2b9c1e7a4d4e0b";

	@Before
	public void setUp() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, TOKEN, "张小明", "");
		((BaseApplication) RuntimeEnvironment.getApplication()).cityId = "3";
		// the database helper is one for the process: no lock from an earlier test
		new JobLockDao(RuntimeEnvironment.getApplication()).deleteJobLock("10001", TOKEN);
	}

	static PartTimeJobsH5Activity open(String jobType, String jobId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartTimeJobsH5Activity.class);
		intent.putExtra("job_type", jobType).putExtra("job_id", jobId);
		return Robolectric.buildActivity(PartTimeJobsH5Activity.class, intent).setup().get();
	}

	static String loaded(PartTimeJobsH5Activity h5) {
		return shadowOf(h5.mWebView).getLastLoadedUrl();
	}

	static String lockedUrl() {
		HashMap lock = (HashMap) new JobLockDao(RuntimeEnvironment.getApplication()).queryJobLocks("10001", TOKEN, "").get(0);
		return lock.get("url").toString();
	}

	@Test
	public void mallButtonOpensTheJobListOfTheCityWithTokenAndVersion() {
		MainActivity main = HomeTest.launch();
		HomeTest.homeHeader(main).findViewById(R.id.mall).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		PartTimeJobsH5Activity h5 = Robolectric.buildActivity(PartTimeJobsH5Activity.class, intent).setup().get();
		String url = loaded(h5);
		assertTrue(url, url.startsWith("https://h5.parttime.example/#/job/list/3/1?"));
		assertTrue(url, url.contains("token=" + TOKEN) && url.matches(".*v=\\d{10}.*"));
		assertEquals(View.GONE, h5.findViewById(R.id.baseweb_linear_header_container).getVisibility());
	}

	@Test
	public void jobTypeChoosesThePageAndLocksItUntilUnlocked() {
		// the page of the type is stored as the lock, and the stored lock is what loads
		assertEquals("https://h5.parttime.example/#/job/checkin/301?", loaded(open("2", "301")));
		assertEquals("https://h5.parttime.example/#/job/checkin/301", lockedUrl());
		// a later start without a type goes back to the locked page
		assertTrue(loaded(open(null, null)).startsWith("https://h5.parttime.example/#/job/checkin/301?"));
		assertTrue(loaded(open("5", "302")).startsWith("https://h5.parttime.example/#/job/review/302?"));
		// -1 unlocks: the lock becomes the list of the city
		open("-1", "302");
		assertEquals("https://h5.parttime.example/#/job/list/3/1", lockedUrl());
		// the list is no lock: a later start shows the list of the city chosen since
		((BaseApplication) RuntimeEnvironment.getApplication()).cityId = "2";
		assertTrue(loaded(open(null, null)).startsWith("https://h5.parttime.example/#/job/list/2/1?"));

		PartTimeJobsH5Activity bad = open("9", "1");
		assertTrue(ShadowToast.showedToast("非法类型job type:9"));
		assertEquals("", loaded(bad));

		// other hosts, and the job host over plain http, go to the browser, tel: to the dialer
		WebView web = bad.mWebView;
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/a");
		assertEquals(Intent.ACTION_VIEW, shadowOf(bad).getNextStartedActivity().getAction());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.parttime.example/#/job/list/3/2");
		assertEquals(Intent.ACTION_VIEW, shadowOf(bad).getNextStartedActivity().getAction());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.parttime.example/#/job/list/3/2");
		assertNull(shadowOf(bad).getNextStartedActivity());
		assertEquals("https://h5.parttime.example/#/job/list/3/2", loaded(bad));
	}

	@Test
	public void bridgeLocksThePageLogsInAndSelectsTheCity() {
		PartTimeJobsH5Activity h5 = open(null, null);
		PartTimeJobsH5Activity.RenrenActPlugin bridge = (PartTimeJobsH5Activity.RenrenActPlugin) shadowOf(h5.mWebView)
				.getJavascriptInterface("renrenfenqi");
		assertTrue(bridge.login().contains("\"isLogin\": true,\"uid\": 10001,\"token\": \"" + TOKEN + "\""));

		bridge.lock(true, "https://h5.parttime.example/#/job/wait/301");
		ShadowLooper.idleMainLooper();
		assertEquals("https://h5.parttime.example/#/job/wait/301?", lockedUrl());
		assertTrue(loaded(open(null, null)).startsWith("https://h5.parttime.example/#/job/wait/301?"));

		bridge.selectCity();
		ShadowActivity screen = shadowOf(h5);
		ShadowActivity.IntentForResult city = screen.getNextStartedActivityForResult();
		assertEquals(SelectCityActivity.class.getName(), city.intent.getComponent().getClassName());
		assertEquals(13, city.requestCode);
		screen.receiveResult(city.intent, 200, new Intent().putExtra("result", true).putExtra("city_id", "2").putExtra("city_name", "上海"));
		assertTrue(loaded(h5).startsWith("https://h5.parttime.example/#/job/list/2/1?"));

		// reLogin logs out; login() while logged out answers isLogin false; both open the login screen
		bridge.reLogin();
		assertTrue(bridge.login().contains("\"isLogin\": false"));
		for (int i = 0; i < 2; i++) {
			ShadowActivity.IntentForResult login = screen.getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
			assertEquals(14, login.requestCode);
		}
		assertTrue(!BaseApplication.user.isLogin());
	}
}
