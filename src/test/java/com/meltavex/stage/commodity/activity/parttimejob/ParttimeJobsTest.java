/*
 * Exercises the native part-time screens, the job list, job detail and apply flow, job intent
 * picker, my jobs, part-time tab, shop fragment and resume editor, each started with the intent
 * its caller would send. They run against the stub server whose data Store exposes, and some tests
 * edit that data first. Helpers build activities through Robolectric, take the next started intent
 * while asserting its target class, and read TextViews; waitFor polls because each screen loads
 * through background requests. setUp logs user 10001 in before every test, so a test that needs
 * the logged-out state logs out itself.
 */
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.ProductDetailActivity;
import com.meltavex.stage.my.adapter.PartTimeProtocolAdapter;
import com.meltavex.stage.my.ui.LoginActivity;
import com.meltavex.stage.my.ui.MyJobResumeDetailActivity;
import com.meltavex.stage.util.ApiConstants;
import com.meltavex.stage.utils.JsonResolveUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The native part-time screens, each started as its caller starts it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ParttimeJobsTest {

	/**
	 * The endpoint the resume editor test posts to before and after saving, to read the stored
	 * resume straight from the server.
	 */
	static final String GETINFO = "http://job.example/job/v2/getinfo/android";

	@Before
	public void setUp() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each started screen
	 * can be taken only once.
	 */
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
		// Logged out, so the prompt button at the end of the test goes to the login screen.
		BaseApplication.user.logout();
		((BaseApplication) RuntimeEnvironment.getApplication()).city = "武汉";
		final OnlyPartTimeJobActivity list = start(OnlyPartTimeJobActivity.class, new Intent());
		// jobParser is set once the first page has been parsed, so its presence marks the first
		// load as done.
		TestSupport.waitFor(() -> list.jobParser != null);
		// 7 jobs in the city, 5 a page: load more appends the rest, refresh starts again
		assertEquals(5, list.jobParser.getJobItems().size());
		assertTrue(list.jobParser.hasMore);
		list.onLoadMore();
		// The two remaining jobs are appended to the five already shown, 5 + 2 = 7, after which
		// hasMore turns false.
		TestSupport.waitFor(() -> list.jobParser.getJobItems().size() == 7);
		assertFalse(list.jobParser.hasMore);
		list.onRefresh();
		// Refresh replaces the items with the first page again, so the count drops back to 5
		// rather than growing to 12.
		TestSupport.waitFor(() -> list.jobParser.getJobItems().size() == 5);

		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.xListView);
		// Position 1 opens job 301, which the detail receives as an int extra named "id".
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
		// peekNextStartedActivity leaves the intent queued, so next can still take it after the
		// wait.
		TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		final PartTimeProtocolActivity intent = start(PartTimeProtocolActivity.class, next(detail, PartTimeProtocolActivity.class));
		final AdapterView<?> types = (AdapterView<?>) intent.findViewById(R.id.gridview_type);
		TestSupport.waitFor(() -> types.getAdapter() != null);
		// Six job types come back from the server for the type grid.
		assertEquals(6, types.getAdapter().getCount());
		AdapterView<?> days = (AdapterView<?>) intent.findViewById(R.id.gridview_time);
		// The click goes to a view built by getView, standing in for a tap on the grid cell; day
		// index 5 and type index 0 are chosen.
		days.getAdapter().getView(5, null, days).findViewById(R.id.part_time_is_choosed).performClick();
		types.getAdapter().getView(0, null, types).findViewById(R.id.part_time_is_choosed).performClick();
		intent.findViewById(R.id.imageView_head_btn).performClick();
		// Submitting before the agreement is checked only shows the toast; the screen keeps
		// running.
		assertTrue(ShadowToast.showedToast("请先阅读并同意“示例兼职平台用户协议”"));
		// Checking the agreement lets the same submit go through, after which the screen finishes
		// with result code 200.
		intent.findViewById(R.id.button_ischeck).performClick();
		intent.findViewById(R.id.imageView_head_btn).performClick();
		TestSupport.waitFor(() -> intent.isFinishing());
		assertEquals(200, shadowOf(intent).getResultCode());

		// the agreement page
		intent.startAgreement(null);
		PartTimeProtocol agreement = start(PartTimeProtocol.class, next(intent, PartTimeProtocol.class));
		assertEquals("http://m.installments.example/spage/job-agreement.html",
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.web_part_time_protocol)).getLastLoadedUrl());

		// The resume now has working days, so applying again shows a dialog instead of the intent
		// screen.
		detail.findViewById(R.id.next_btn).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs what the negative button posted, after which my jobs is started.
		ShadowLooper.idleMainLooper();
		next(detail, MyParttimeJobActivity.class);
		// applied: the detail now says so
		final ParttimeJobDetailActivity again = start(ParttimeJobDetailActivity.class, new Intent().putExtra("id", 302));
		// A fresh detail for the same job reads the applied state back from the server and labels
		// its button so.
		TestSupport.waitFor(() -> "已申请".equals(text(again, R.id.next_btn)));
	}
	@Test
	public void myJobsShowTheDaysLeftAndOpenTheAppliedJob() {
		final MyParttimeJobActivity mine = start(MyParttimeJobActivity.class,
				new Intent().putExtra("redCategoryType", 1).putExtra("redUseType", 1));
		// Waits for both the list data and the prompt line, since the prompt is shown only after
		// the data has been read.
		TestSupport.waitFor(() -> mine.jobInfos != null && mine.findViewById(R.id.prompt_line).getVisibility() == View.VISIBLE);
		// The days still needed are printed as a decimal, 6.0, next to a progress of 40.
		assertEquals("您还需要再兼职：6.0天", text(mine, R.id.promptTextview));
		assertEquals(40, ((ProgressBar) mine.findViewById(R.id.progressbar1)).getProgress());
		AdapterView<?> rows = (AdapterView<?>) mine.findViewById(R.id.goodslist);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("汉街周末饮品促销", ((TextView) row.findViewById(R.id.job_name)).getText().toString());
		// The apply time text keeps a trailing space, and the assertion matches it exactly.
		assertEquals("2026-12-12 ", ((TextView) row.findViewById(R.id.tv_apply_time)).getText().toString());

		rows.performItemClick(row, 1, 0);
		final MyJobsDetailActivity detail = start(MyJobsDetailActivity.class, next(mine, MyJobsDetailActivity.class));
		TestSupport.waitFor(() -> text(detail, R.id.tv_commodityName).length() > 0);
		assertEquals("汉街周末饮品促销", text(detail, R.id.tv_commodityName));
		assertEquals("在商场门口推广新品饮料，发放试饮。", text(detail, R.id.element));
		// skills of value 0 take no slot
		assertEquals("执行力", text(detail, R.id.textView2));
		assertEquals("+1", text(detail, R.id.communication));
	}

	@Test
	public void aReusedDayRowChoosesTheDayItShows() {
		// An empty intent is enough here, because the day grid is filled without any request.
		PartTimeProtocolActivity intent = start(PartTimeProtocolActivity.class, new Intent());
		AdapterView<?> days = (AdapterView<?>) intent.findViewById(R.id.gridview_time);
		View monday = days.getAdapter().getView(0, null, days);
		// Passing the Monday row as convertView makes the adapter reuse it for index 5; the reused
		// row must show Saturday and carry Saturday's click.
		TextView saturday = (TextView) days.getAdapter().getView(5, monday, days).findViewById(R.id.part_time_is_choosed);
		assertEquals("星期六", saturday.getText().toString());
		saturday.performClick();
		// Checked contents are day numbers as strings: Saturday gives "6", and the reused Monday
		// row adds nothing.
		assertEquals(Arrays.asList("6"), ((PartTimeProtocolAdapter) days.getAdapter()).getCheckedContents());
	}

	/** The part-time tab added to the host, once its first list has come. */
	static PartTimeJobFragment partTimeTab(FragmentActivity host) {
		final PartTimeJobFragment jobs = new PartTimeJobFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, jobs).commit();
		// Runs the commit at once, so the fragment's view exists before the wait and the clicks
		// below.
		host.getSupportFragmentManager().executePendingTransactions();
		TestSupport.waitFor(() -> jobs.jobParser != null);
		return jobs;
	}

	@Test
	public void partTimeTabListsJobsAndTheDetailAsksToLogIn() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final PartTimeJobFragment jobs = partTimeTab(host);
		// The tab fills getPartJobItems, a different list from the getJobItems that the activity's
		// list uses.
		assertEquals(5, jobs.jobParser.getPartJobItems().size());
		((AdapterView<?>) jobs.getView().findViewById(R.id.xListView)).performItemClick(null, 2, 0);
		final PartJobDetailActivity detail = start(PartJobDetailActivity.class, next(host, PartJobDetailActivity.class));
		TestSupport.waitFor(() -> text(detail, R.id.commodityName).length() > 0);
		assertEquals("光谷餐厅晚班服务员", text(detail, R.id.commodityName));
		assertEquals("服务员", text(detail, R.id.type));
		assertEquals("负责点餐、传菜和收拾餐桌。", text(detail, R.id.info).trim());
		assertEquals("王店长", text(detail, R.id.uname));

		BaseApplication.user.logout();
		detail.findViewById(R.id.next_btn).performClick();
		// Logged out, applying sends to login with jobSkip 1.
		assertEquals(1, next(detail, LoginActivity.class).getIntExtra("jobSkip", 0));
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		detail.findViewById(R.id.next_btn).performClick();
		// Logged in again, applying first makes a request, so the test waits for the started
		// intent screen.
		TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		next(detail, PartTimeProtocolActivity.class);
	}

	@Test
	public void aRefreshThatFindsNoJobsLeavesTheShownRowsOpeningTheirJobs() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final PartTimeJobFragment jobs = partTimeTab(host);
		// Empties the stub's jobs array in place, and the server answers the next refresh from
		// that same array, so it finds no jobs.
		for (JSONArray all = Store.list("jobs"); all.length() > 0;) {
			all.remove(0);
		}
		jobs.onRefresh();
		TestSupport.waitFor(() -> jobs.jobParser.getPartJobItems().isEmpty());
		((AdapterView<?>) jobs.getView().findViewById(R.id.xListView)).performItemClick(null, 2, 0);
		// The refresh emptied jobParser's items, yet position 2 still opens job 302, so the rows
		// keep the data they already showed.
		assertEquals(302, next(host, PartJobDetailActivity.class).getIntExtra("id", 0));
	}

	@Test
	public void applyingAfterTheDetailFailedToLoadSaysSo() throws Exception {
		// a resume with a job intent: apply goes on to the submission
		Store.find("resumes", "uid", 10001).put("intent", new JSONArray("[{\"id\":1,\"name\":\"服务员\",\"info\":\"\"}]"))
				.put("job_time", new JSONArray("[{\"id\":6,\"name\":\"星期六\"}]"));
		final PartJobDetailActivity detail = start(PartJobDetailActivity.class, new Intent().putExtra("id", 999));
		// Job 999 is not in the store, so the detail only shows this toast and has no job data
		// loaded.
		TestSupport.waitFor(() -> ShadowToast.showedToast("该兼职不存在"));
		detail.findViewById(R.id.next_btn).performClick();
		// The submission then fails with the generic request error, and the loading dialog it
		// opened must be closed again.
		TestSupport.waitFor(() -> ShadowToast.showedToast(ApiConstants.REQUEST_ERROR));
		assertFalse(detail.mLoadingDialog.isShowing());
	}

	/** A finger's tap on the list's child (HorizontialListView takes item taps from its gestures). */
	static void tap(ViewGroup list, int child) {
		View c = list.getChildAt(child);
		// The child's center in the list's coordinates; for a child at left 100 with width 80, x
		// is 140.
		float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, at the same point, so it reads as a tap; the
		// 400 ms of looper time run the callbacks that the gesture handling posted.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	@Test
	public void shopFragmentListsTheFirstShopsJobsAndOpensItsGoodsWithTheJob() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final ParttimeJobShopFragment shops = new ParttimeJobShopFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shops).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The fragment loads the first shop's jobs; two of them are expected.
		TestSupport.waitFor(() -> shops.shopParser.getJobs().size() == 2);
		// Further looper time so that work the horizontal list posted has run before its children
		// are read.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		tap(shops.parttimelist, 1);
		Intent goods = next(host, ProductDetailActivity.class);
		// The goods id and the chosen job's name both travel to the goods detail as string extras.
		assertEquals("2001", goods.getStringExtra("id"));
		assertEquals("派单员", goods.getStringExtra("parttimeName"));
		// the row after the jobs is "任意分配"
		tap(shops.parttimelist, 2);
		assertEquals("任意分配", next(host, ProductDetailActivity.class).getStringExtra("parttimeName"));
	}

	@Test
	public void resumeEditorSavesTheResume() throws Exception {
		Map<String, String> user = new HashMap<String, String>();
		user.put("uid", "10001");
		user.put("token", "5f2b9c1e7a4d4e0b");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyJobResumeDetailActivity.class);
		// The editor receives the parsed resume as its extra, built from a live request to the
		// stub; this start passes jobSkip 2.
		intent.putExtra("myJobResumeInfo", JsonResolveUtils.getMyJobResumeInfo(JsonResolveUtils.PostJson(GETINFO, user)));
		intent.putExtra("jobType", 3).putExtra("jobSkip", 2);
		final MyJobResumeDetailActivity editor = start(MyJobResumeDetailActivity.class, intent);
		assertEquals("张小明", text(editor, R.id.resume_name));
		((EditText) editor.findViewById(R.id.resume_school)).setText("华中科技大学");
		editor.findViewById(R.id.resume_save).performClick();
		// Saving posts the resume, and the editor finishes with result code 200 only after that
		// completes.
		TestSupport.waitFor(() -> editor.isFinishing());
		assertEquals(200, shadowOf(editor).getResultCode());
		// Reads the resume back through the same endpoint, so the check is on what the server
		// stored, not on the screen.
		assertEquals("华中科技大学", JsonResolveUtils.getMyJobResumeInfo(JsonResolveUtils.PostJson(GETINFO, user)).getName());
	}
}
