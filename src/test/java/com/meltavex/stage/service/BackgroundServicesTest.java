/*
 * Tests the background services under Robolectric: HDownloadService fetching and unpacking the H5
 * package, the polling of part-time job status, the reminder alarm set at boot, and the lock table
 * that two threads write to. The H5 and status paths start from MainActivity, which starts
 * HDownloadService two seconds after launch; the status cases then run PollingThread directly and
 * read the notification it posts. The reminder tests drive PollingService either through the alarm
 * the boot broadcast schedules or by setting its hour, weekday and day fields and running
 * PollingThread2 once. Setup deletes user 10001's stored reminders first.
 */
package com.meltavex.stage.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.commodity.activity.PartTimeJobsH5Activity;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.db.JobLockDao;
import com.meltavex.stage.db.PushMsgDao;
import com.meltavex.stage.my.model.DetailPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;
import stubserver.StubServer;

/** The background services: H5 package, application status, reminders from boot, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

	static final String TOKEN = "5f2b9c1e7a4d4e0b";
	Application app;

	@Before
	public void server() {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// the database outlives a test (DBHelper keeps the first one): no reminders stored yet
		new PushMsgDao(app).deleteMessages("10001");
	}

	/** HDownloadService as MainActivity starts it, 2 s after launch. */
	HDownloadService startedByLauncher() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Advances the main looper by two seconds so MainActivity's delayed start of the service
		// has run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(HDownloadService.class.getName(), start.getComponent().getClassName());
		// Delivers the start with no flags and start id 1.
		return Robolectric.buildService(HDownloadService.class, start).create().startCommand(0, 1).get();
	}

	Notification shown(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	String text(Notification n) {
		return shadowOf(n).getContentText().toString();
	}

	@Test
	public void h5PackageIsDownloadedUnpackedAndUsed() {
		startedByLauncher();
		File page = new File(AppConfig.h5Dir, "source/views/goods/goodsdetail.html");
		// DetailPage's URL ends in the local page once unpacking has finished, so the wait marks
		// the end of the whole download.
		TestSupport.waitFor(() -> DetailPage.getUrl().endsWith(AppConfig.h5Dir + "/source/views/goods/goodsdetail.html"));
		assertTrue(page.length() > 0);
		SharedPreferences h5 = app.getSharedPreferences("h5Version", Context.MODE_PRIVATE);
		assertEquals("1.2", h5.getString("version", ""));
		assertEquals("goods-1.2.zip", h5.getString("fileName", ""));
		// The version, file name and size are saved together; dataSize is the page file's length
		// written as text.
		assertEquals(page.length() + "", h5.getString("dataSize", ""));
	}

	@Test
	public void failedDownloadLeavesTheVersionUnsaved() {
		HDownloadService service = Robolectric.buildService(HDownloadService.class).create().get();
		// The reply names version 1.3; its download fails in this test, so no version is written.
		service.parseVersionResponse("{\"status\":200,\"data\":{\"version\":\"1.3\",\"path\":\"http://api.installments.example/mobile/h5_zip/goods-1.3.zip\"}}");
		service.downloadAndExtract();
		assertEquals("", app.getSharedPreferences("h5Version", Context.MODE_PRIVATE).getString("version", ""));
	}

	@Test
	public void jobPageLockedByTheScreenIsPolledAtTheNextStart() {
		BaseApplication.user.saveLogin(10001, TOKEN, "张小明", "");
		// the part-time screen locks the review page of job 301
		Robolectric.buildActivity(PartTimeJobsH5Activity.class, new Intent().putExtra("job_type", "5").putExtra("job_id", "301")).setup();
		startedByLauncher();
		// Waits for the notification with id 1001, which carries the check-in tip.
		TestSupport.waitFor(() -> shown(1001) != null);
		assertEquals("亲，您还没有打卡签到噢！", text(shown(1001)));
		// a locked job page stays locked
		assertEquals("https://h5.parttime.example/#/job/review/301", ((HashMap) new JobLockDao(app).queryJobLocks("10001", TOKEN, "").get(0)).get("url"));
	}

	@Test
	public void applyStatusMapsToTipAndPage() throws Exception {
		BaseApplication.user.saveLogin(10001, TOKEN, "张小明", "");
		// Stores a lock for job 301 on its wait page; each case then rewrites the application's
		// state and click flag and polls once.
		new JobLockDao(app).saveJobLock("10001", TOKEN, "", "兼职", "https://h5.parttime.example/#/job/wait/301", "301", true);
		HDownloadService service = Robolectric.buildService(HDownloadService.class).create().get();
		// Each row holds is_state, click, the expected tip, and the page path the poll sets as
		// pendingUrl; state 4 points to a list page instead of job 301.
		String[][] cases = { { "1", "0", "亲，仁妹妹正在为您联系商家，请您耐心等待！", "wait/301" },
				{ "2", "1", "亲，您还兼职信息没有评论噢！", "review/301" }, { "4", "0", "亲，您有报名失败信息噢！", "list/0/1" },
				{ "5", "0", "亲，你有违约请填写取消报名原因信息噢！", "wait/301" } };
		for (String[] c : cases) {
			Store.find("applications", "job_id", 301).put("is_state", c[0]).put("click", c[1]);
			// A new PollingThread for each case, run on the test thread, so pendingUrl starts
			// empty and the wait sees only this case's result.
			PollingThread polling = new PollingThread(service, BaseApplication.currentUser);
			polling.run();
			TestSupport.waitFor(() -> !"".equals(polling.pendingUrl) && shown(service.notificationId) != null);
			assertEquals("https://h5.parttime.example/#/job/" + c[3], polling.pendingUrl);
			assertEquals(c[2], text(shown(service.notificationId)));
		}
		// the token goes over https
		assertTrue(StubServer.asked.contains("https://job.shop.example/job/v3/apply/show/android"));
	}

	@Test
	public void locksSavedFromTwoThreadsAtOnceAreAllKept() throws Exception {
		// the H5 bridge saves on its own thread while the screen and the poll use the table
		Thread bridge = new Thread(() -> {
			for (int i = 0; i < 50; i++) {
				new JobLockDao(app).saveJobLock("b" + i, TOKEN, "", "兼职", "https://h5.parttime.example/#/job/wait/301", "301", true);
			}
		});
		bridge.start();
		for (int i = 0; i < 50; i++) {
			new JobLockDao(app).saveJobLock("a" + i, TOKEN, "", "兼职", "https://h5.parttime.example/#/job/wait/302", "302", true);
		}
		bridge.join();
		for (int i = 0; i < 50; i++) {
			// The product is 1 only when both queries return exactly one row, so a save lost or
			// doubled on either thread fails the test.
			assertEquals(1, new JobLockDao(app).queryJobLocks("a" + i, TOKEN, "").size() * new JobLockDao(app).queryJobLocks("b" + i, TOKEN, "").size());
		}
	}

	@Test
	public void bootAlarmShowsTheReminderOnce() throws Exception {
		BaseApplication.user.saveLogin(10001, TOKEN, "张小明", "");
		// The boot broadcast schedules a repeating alarm with a 10 s interval.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(10000, alarm.getIntervalMs());
		ServiceController<PollingService> controller = null;
		// The alarm fires twice, and the same service instance receives both starts.
		for (int i = 1; i <= 2; i++) {
			alarm.operation.send();
			Intent start = shadowOf(app).getNextStartedService();
			assertEquals(PollingService.class.getName(), start.getComponent().getClassName());
			controller = controller == null ? Robolectric.buildService(PollingService.class, start).create() : controller;
			PollingService service = controller.withIntent(start).startCommand(0, i).get();
			// The four pending flags are cleared before each start, so the wait passes only once
			// this poll has set one.
			service.clockInPending = service.workPending = service.ratingPending = service.otherPending = false;
			TestSupport.waitFor(() -> service.clockInPending || service.workPending || service.ratingPending || service.otherPending);
		}
		// whichever reminder the hour picks, the second poll finds it stored (or none left) and shows nothing more
		Notification reminder = shown(1000);
		// A second notification would have id 1001; its absence shows the second poll posted
		// nothing.
		assertEquals(null, shown(1001));
		Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		PollingService service = controller.get();
		ArrayList stored = new PushMsgDao(app).queryMessages("10001", "", "0");
		HashMap last = (HashMap) stored.get(stored.size() - 1);
		// The last stored message carries the reminder's text and, as pushdate, the service's own
		// year, month and day.
		assertEquals(text(reminder), last.get("content"));
		assertEquals(service.year + "-" + service.month + "-" + service.dayOfMonth, last.get("pushdate"));
	}

	/** One poll at the hour and weekday given; the reminder it shows, or null. */
	String pollAt(PollingService service, int hour, int dayOfWeek) {
		// notificationId moves on only when a notification is posted, so an unchanged id means
		// nothing was shown; otherwise the reminder sits under the old id.
		int before = service.notificationId;
		service.hourOfDay = hour;
		service.dayOfWeek = dayOfWeek;
		service.clockInPending = service.workPending = service.ratingPending = service.otherPending = false;
		// Runs one poll on the test thread, passing BaseApplication.renRen; the wait below ends
		// when it has set one flag.
		new PollingThread2(service, BaseApplication.renRen).run();
		TestSupport.waitFor(() -> service.clockInPending || service.workPending || service.ratingPending || service.otherPending);
		return service.notificationId == before ? null : text(shown(before));
	}

	@Test
	public void reminderFollowsHourAndWeekdayOncePerDay() throws Exception {
		BaseApplication.user.saveLogin(10001, TOKEN, "张小明", "");
		PollingService service = Robolectric.buildService(PollingService.class).create().get();
		// day 0 is the last day of the month before: every target hour of it has passed
		service.dayOfMonth = 0;
		// Hour 10 on a Thursday gives the check-in reminder.
		assertEquals("亲，开工了吧！快来打卡！", pollAt(service, 10, Calendar.THURSDAY));
		assertEquals(null, pollAt(service, 11, Calendar.MONDAY));
		assertEquals("亲，周末兼职好时节！仁妹妹等候多时，快去看看。", pollAt(service, 14, Calendar.WEDNESDAY));
		assertEquals("亲，今天兼职还开心吧！给我们一个评价吧！", pollAt(service, 21, Calendar.FRIDAY));
		// other hours show the server's reminder, when there is one
		Store.add("reminders", new JSONObject().put("uid", 10001).put("content", "明天上午九点到岗").put("number", "2"));
		// The server's reminder shows once; the same poll again finds it already stored and shows
		// nothing.
		assertEquals("明天上午九点到岗", pollAt(service, 14, Calendar.THURSDAY));
		assertEquals(null, pollAt(service, 14, Calendar.THURSDAY));
	}
}
