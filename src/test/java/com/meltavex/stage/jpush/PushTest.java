/*
 * Sends JPush broadcasts through the app under Robolectric and checks what they leave behind:
 * posted notifications, rows that PushMsgDao stores for user 10001, toasts from the front
 * MainActivity, and the screens that get started. Each test builds its intents with push and hands
 * them to deliver, which broadcasts and then runs the main looper so the receiver's work is
 * finished before any assertion. started reads opened screens by draining the application's
 * started-activity queue. setUp resets all shared state first: the stub server, stored messages,
 * the static foreground flags and the logged-in user.
 */
package com.meltavex.stage.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.commodity.activity.PartTimeJobsH5Activity;
import com.meltavex.stage.db.PushMsgDao;
import com.meltavex.stage.my.ui.CustomOpenJpushActivity;
import com.meltavex.stage.my.ui.EventActivity;
import com.meltavex.stage.my.ui.MyOrderNew;
import com.meltavex.stage.my.ui.creditaccount.MyCreditIdentificationActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Push messages: received, shown, stored and routed as the JPush host delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The Robolectric application, fetched again in each setUp. Broadcasts are sent on it, and its
	 * shadow records every screen that is started from it.
	 */
	Application app;

	@Before
	public void setUp() {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// DBHelper keeps the first test's context: start from no messages
		new PushMsgDao(app).deleteMessages("10001");
		// the front flags are static: no screen of an earlier test is in front
		MainActivity.isForeground = false;
		PartTimeJobsH5Activity.isOpenForeground = false;
		// Every test runs as user 10001. A push whose uid differs is treated as belonging to an
		// earlier account, as openedJobMessageOpensTheJobPageOnlyForItsUser shows.
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	/** A broadcast as the JPush host delivers it. */
	static Intent push(String action, String extras) {
		// The category is the app's package name. The extras string goes under EXTRA_EXTRA.
		// Callers chain further putExtra calls onto the returned intent, and a null extras string
		// still builds one.
		return new Intent(action).addCategory("com.meltavex.stage").putExtra(JPushInterface.EXTRA_EXTRA, extras);
	}

	void deliver(Intent push) {
		app.sendBroadcast(push);
		// Runs the receiver and whatever it posts to the main looper, so toasts, notifications and
		// started screens exist before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/** The next started screen of that class (screens of other classes are skipped), or null. */
	Intent started(Class<?> screen) {
		// Each getNextStartedActivity call removes the intent it returns, so screens skipped here
		// are also gone for later reads. Intents without a component, such as an implicit
		// ACTION_VIEW, never match.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	static MainActivity inFront() {
		// Tests that expect the front screen to react with toasts call this first, so that a
		// set-up MainActivity is in front.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	@Test
	public void messageAndNotificationAreShownAndStored() throws Exception {
		inFront();
		// A custom message carries its title in the extras JSON and its text in EXTRA_MESSAGE. The
		// app posts a notification for it itself.
		deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"title\":\"兼职提醒\"}")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "明天9点到岗"));
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("兼职提醒", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The test relies on row 0 being this message and, further down, row 1 being the
		// notification received after it.
		HashMap message = (HashMap) new PushMsgDao(app).queryMessages("10001", "", "0").get(0);
		assertEquals("明天9点到岗", message.get("content"));
		// tapping it tells the front screen
		shown.contentIntent.send();
		ShadowLooper.idleMainLooper();
		assertEquals("明天9点到岗", ShadowToast.getTextOfLatestToast());

		// Code 5 with the current uid is stored with the message id, the code as msgtype, and
		// job_id as an Integer. That is why 77 is compared as an int.
		deliver(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"code\":5,\"uid\":\"10001\",\"job_id\":77}")
				.putExtra(JPushInterface.EXTRA_MSG_ID, "n1").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "评价提醒")
				.putExtra(JPushInterface.EXTRA_ALERT, "给兼职打个分").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5));
		HashMap notice = (HashMap) new PushMsgDao(app).queryMessages("10001", "", "0").get(1);
		assertEquals("n1", notice.get("msgid"));
		assertEquals("5", notice.get("msgtype"));
		assertEquals(77, notice.get("job_id"));
		// the job page is not open: the front only shows it
		assertEquals("给兼职打个分", ShadowToast.getTextOfLatestToast());
		assertNull(started(PartTimeJobsH5Activity.class));
	}

	@Test
	public void openedJobMessageOpensTheJobPageOnlyForItsUser() {
		inFront();
		// Code 2 for the logged-in uid opens the job page, passing the code and the job id on as
		// strings.
		deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":2,\"uid\":\"10001\",\"job_id\":77}")
				.putExtra(JPushInterface.EXTRA_ALERT, "明天9点到岗"));
		Intent job = started(PartTimeJobsH5Activity.class);
		assertEquals("2", job.getStringExtra("job_type"));
		assertEquals("77", job.getStringExtra("job_id"));

		// uid 10002 is not the logged-in 10001. No job page opens, and the toast wraps the alert
		// in the earlier-account text.
		deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":4,\"uid\":\"10002\",\"job_id\":78}")
				.putExtra(JPushInterface.EXTRA_ALERT, "别人的兼职"));
		assertNull(started(PartTimeJobsH5Activity.class));
		assertEquals("该信息是之前账号信息【别人的兼职】", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openedNotificationRoutesByCode() {
		// No MainActivity is put in front here. Each opened notification starts its screen by
		// itself: code 3 and code 7 start MainActivity with different flags, 9 starts credit
		// identification, 12 starts orders, and 6 starts EventActivity.
		deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":3,\"uid\":\"10001\"}"));
		assertTrue(started(MainActivity.class).getBooleanExtra("is_job_open", false));
		deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":9}"));
		// The read defaults to true, so getting false proves the route set the extra to false.
		assertEquals(false, started(MyCreditIdentificationActivity.class).getBooleanExtra("is_open", true));
		deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":12}"));
		assertEquals(false, started(MyOrderNew.class).getBooleanExtra("is_open", true));
		deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"code\":7}"));
		assertTrue(started(MainActivity.class).getBooleanExtra("is_open", false));
		deliver(push(JPushInterface.ACTION_NOTIFICATION_OPENED,
				"{\"code\":6,\"url\":\"http://m.installment.example/event/5.html\",\"img_url\":\"http://m.installment.example/5.jpg\"}"));
		Intent event = started(EventActivity.class);
		assertEquals("http://m.installment.example/event/5.html", event.getStringExtra("url"));
		assertEquals("http://m.installment.example/5.jpg", event.getStringExtra("img_url"));
		// The push carries no event id, so this 1 is set by the route itself.
		assertEquals(1, event.getIntExtra("event_id", 0));
		// it carries no title: the page shows the default one
		EventActivity page = Robolectric.buildActivity(EventActivity.class, event).setup().get();
		assertEquals("活动", ((TextView) page.findViewById(R.id.tv_center)).getText().toString());

		// a rich push opens its page in the browser
		deliver(push(JPushInterface.ACTION_RICHPUSH_CALLBACK, "http://m.installment.example/rich.html"));
		// started is not used here because the browser intent is implicit and has no component.
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://m.installment.example/rich.html", browser.getDataString());
		// one without a link, or with data that no screen opens, is dropped
		deliver(push(JPushInterface.ACTION_RICHPUSH_CALLBACK, null));
		// From here on, starting an intent that no activity handles throws. The assertNull below
		// then shows that neither of the two dropped broadcasts queued any screen.
		shadowOf(app).checkActivities(true);
		deliver(push(JPushInterface.ACTION_RICHPUSH_CALLBACK, "{\"code\":6}"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void eachMessageNotificationOpensItsOwnMessage() {
		inFront();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the notification ids are random: messages until two notifications stand
		for (int i = 0; shadowOf(manager).size() < 2; i++) {
			// i makes each message text differ, so each notification can be matched to its own
			// intent below.
			deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{}").putExtra(JPushInterface.EXTRA_MESSAGE, i + "点到岗"));
		}
		for (Notification shown : shadowOf(manager).getAllNotifications()) {
			// The intent saved in each notification's content intent must carry that same
			// notification's text. Two notifications therefore never share one pending intent's
			// extras.
			assertEquals(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
					shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("message"));
		}
	}

	@Test
	public void historyOpensFromANotificationWithoutExtrasAndListsEachMessageByTab() throws Exception {
		inFront();
		// Two messages and one event notification are stored for user 10001. The history screen
		// counts them per tab.
		deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"title\":\"兼职提醒\"}").putExtra(JPushInterface.EXTRA_MESSAGE, "明天9点到岗"));
		// Keeps the two message deliveries at least 2 ms apart.
		Thread.sleep(2);
		deliver(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"title\":\"兼职提醒\"}").putExtra(JPushInterface.EXTRA_MESSAGE, "后天9点到岗"));
		deliver(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"code\":6,\"uid\":\"10001\",\"url\":\"http://m.installment.example/event/5.html\"}")
				.putExtra(JPushInterface.EXTRA_MSG_ID, "n6").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新活动"));

		// Built without push, which always sets EXTRA_EXTRA. An opened notification with no extras
		// at all routes to CustomOpenJpushActivity.
		deliver(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.meltavex.stage").putExtra(JPushInterface.EXTRA_ALERT, "看看消息"));
		CustomOpenJpushActivity history = Robolectric.buildActivity(CustomOpenJpushActivity.class, started(CustomOpenJpushActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		TextView title = (TextView) history.findViewById(R.id.top_title);
		// The title counts the messages (2). Pressing tab_hot switches the list and the title to
		// notifications (1).
		assertEquals("消息(2)", title.getText().toString());
		history.findViewById(R.id.tab_hot).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("通知(1)", title.getText().toString());
	}
}
