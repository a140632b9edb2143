package com.meltavex.stage.commodity.activity.parttimejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.my.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** O3: the native part-time screens, each started as its caller starts it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ParttimeJobsTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void jobListPagesByTheCityAndOpensTheDetail() {
		BaseApplication.user.logout();
		((BaseApplication) RuntimeEnvironment.getApplication()).city = "武汉";
		final OnlyPartTimeJobActivity list = start(OnlyPartTimeJobActivity.class, new Intent());
		TestSupport.waitFor(() -> list.jobXmlParse != null);
		// 7 jobs in the city, 5 a page: load more appends the rest, refresh starts again
		assertEquals(5, list.jobXmlParse.getJobItems().size());
		assertTrue(list.jobXmlParse.hasMore);
		list.onLoadMore();
		TestSupport.waitFor(() -> list.jobXmlParse.getJobItems().size() == 7);
		assertFalse(list.jobXmlParse.hasMore);
		list.onRefresh();
		TestSupport.waitFor(() -> list.jobXmlParse.getJobItems().size() == 5);

		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.xListView);
		rows.performItemClick(null, 1, 0);
		assertEquals(301, next(list, ParttimeJobDetailActivity.class).getIntExtra("id", 0));
		// logged out: the prompt sends to login
		list.findViewById(R.id.perfect).performClick();
		next(list, LoginActivity.class);
	}

	@Test
	public void applyingAsksForTheJobIntentFirstThenOpensMyJobs() {
		final ParttimeJobDetailActivity detail = start(ParttimeJobDetailActivity.class, new Intent().putExtra("id", 302));
		TestSupport.waitFor(() -> text(detail, R.id.commodity_name).length() > 0);
		assertEquals("光谷餐厅晚班服务员", text(detail, R.id.commodity_name));
		assertEquals("洪山区", text(detail, R.id.region));
		assertEquals("2026-12-11", text(detail, R.id.time));
		assertEquals("抗压性", text(detail, R.id.textView1));
		assertEquals("+1", text(detail, R.id.executive_force));

		// the resume has no working days yet: the job intent screen
		detail.findViewById(R.id.next_btn).performClick();
		TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		final PartTimeProtocolActivity intent = start(PartTimeProtocolActivity.class, next(detail, PartTimeProtocolActivity.class));
		final AdapterView<?> types = (AdapterView<?>) intent.findViewById(R.id.gridview_type);
		TestSupport.waitFor(() -> types.getAdapter() != null);
		assertEquals(6, types.getAdapter().getCount());
		AdapterView<?> days = (AdapterView<?>) intent.findViewById(R.id.gridview_time);
		days.getAdapter().getView(5, null, days).findViewById(R.id.part_time_is_choosed).performClick();
		types.getAdapter().getView(0, null, types).findViewById(R.id.part_time_is_choosed).performClick();
		intent.findViewById(R.id.imageView_head_btn).performClick();
		assertTrue(ShadowToast.showedToast("请先阅读并同意“示例兼职平台用户协议”"));
		intent.findViewById(R.id.button_ischeck).performClick();
		intent.findViewById(R.id.imageView_head_btn).performClick();
		TestSupport.waitFor(() -> intent.isFinishing());
		assertEquals(200, shadowOf(intent).getResultCode());

		// the agreement page
		intent.startAgreement(null);
		PartTimeProtocol agreement = start(PartTimeProtocol.class, next(intent, PartTimeProtocol.class));
		assertEquals("http://m.installments.example/spage/job-agreement.html",
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.web_part_time_protocol)).getLastLoadedUrl());

		detail.findViewById(R.id.next_btn).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		next(detail, MyParttimeJobActivity.class);
		// applied: the detail now says so
		final ParttimeJobDetailActivity again = start(ParttimeJobDetailActivity.class, new Intent().putExtra("id", 302));
		TestSupport.waitFor(() -> "已申请".equals(text(again, R.id.next_btn)));
	}
}
