/*
 * Tests the push-message history screen with rows written straight into the local PushMsgDao
 * database, without any server. The before step deletes uid 10001's rows and logs that user in.
 * The first test inserts rows of different types, dates and owners, and checks that each tab
 * counts only today's rows of the logged-in user. It also checks that tapping a message marks it
 * read, that tapping a notice opens its event page, and that clearing empties the notice tab. The
 * second test switches every NetworkInfo off and on with connected to check the error view and its
 * retry.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.db.PushMsgDao;
import com.meltavex.stage.utils.DataUtil;

import java.util.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The push message history: today's messages and notices of the user by tab, read, clear all. */
@RunWith(RobolectricTestRunner.class)
public class PushHistoryTest {

	@Before
	public void login() {
		// DBHelper keeps the first test's context: start from no messages
		new PushMsgDao(RuntimeEnvironment.getApplication()).deleteMessages("10001");
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	@Test
	public void historyShowsTodaysMessagesByTabMarksReadAndClears() {
		// Today is formatted as year-month-day without zero padding to match the stored date; a0,
		// dated 2000-1-1, is left out of the counts.
		String today = DataUtil.dateFormat(new Date(), "yyyy-M-d");
		PushMsgDao dao = new PushMsgDao(RuntimeEnvironment.getApplication());
		// As the tab counts show, a third argument of 0 puts the row in the message tab and 1 puts
		// it in the notice tab.
		dao.insertMessage("10001", "m1", "0", "1", "兼职提醒", 1, "明天9点到岗", today, "", 0);
		dao.insertMessage("10001", "a1", "1", "6", "新活动", 2, "http://m.installment.example/event/5.html", today, "http://m.installment.example/5.jpg", 0);
		dao.insertMessage("10001", "a0", "1", "6", "旧活动", 3, "http://m.installment.example/event/4.html", "2000-1-1", "", 0);
		// Another user's row must neither be counted nor be removed by clearing.
		dao.insertMessage("10002", "m2", "0", "1", "别人的", 4, "x", today, "", 0);

		CustomOpenJpushActivity history = Robolectric.buildActivity(CustomOpenJpushActivity.class).setup().get();
		// Runs the work posted to the main looper so the lists are filled before they are read.
		ShadowLooper.idleMainLooper();
		TextView title = (TextView) history.findViewById(R.id.top_title);
		assertEquals("消息(1)", title.getText().toString());
		// mList holds the tab pages as views: index 0 is messages, 1 is notices.
		ListView messages = (ListView) ((View) history.mList.get(0)).findViewById(R.id.lv_list_refresh);
		View row = messages.getAdapter().getView(0, null, messages);
		assertEquals("兼职提醒", ((TextView) row.findViewById(R.id.name)).getText().toString());
		messages.performItemClick(row, 0, 0);
		assertEquals("明天9点到岗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Tapping the message sets its is_red field to 1 in the database.
		assertEquals(1, ((HashMap) dao.queryMessages("10001", "", "0").get(0)).get("is_red"));

		// the notices of today; one with a link opens its event page
		history.findViewById(R.id.tab_hot).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("通知(1)", title.getText().toString());
		ListView notices = (ListView) ((View) history.mList.get(1)).findViewById(R.id.lv_list_refresh);
		notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
		Intent event = shadowOf(history).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("http://m.installment.example/event/5.html", event.getStringExtra("url"));
		assertEquals("http://m.installment.example/5.jpg", event.getStringExtra("img_url"));

		// Clearing also removes rows from the database: 10001's message-tab query comes back empty
		// afterwards, while 10002's row stays.
		history.findViewById(R.id.top_right_btn).performClick();
		assertEquals("通知(0)", title.getText().toString());
		assertEquals(0, notices.getAdapter().getCount());
		assertEquals(View.VISIBLE, ((View) history.mList.get(1)).findViewById(R.id.errorrefresh).getVisibility());
		assertEquals(0, dao.queryMessages("10001", "", "0").size());
		assertEquals(1, dao.queryMessages("10002", "", "0").size());
	}

	static void connected(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets the state of every NetworkInfo through its shadow, so any connectivity check sees
		// the same state.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		}
	}

	@Test
	public void tappingTheErrorImageBackOnlineLoadsTheMessages() {
		new PushMsgDao(RuntimeEnvironment.getApplication()).insertMessage("10001", "m1", "0", "1", "兼职提醒", 1, "明天9点到岗",
				DataUtil.dateFormat(new Date(), "yyyy-M-d"), "", 0);
		// Offline before the screen is built, so the first load shows the error view.
		connected(false);
		CustomOpenJpushActivity history = Robolectric.buildActivity(CustomOpenJpushActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View messages = (View) history.mList.get(0);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.errorrefresh).getVisibility());

		connected(true);
		// Back online, tapping the error image reloads the messages and hides the error view.
		messages.findViewById(R.id.networkerror).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("消息(1)", ((TextView) history.findViewById(R.id.top_title)).getText().toString());
		assertEquals(View.GONE, messages.findViewById(R.id.errorrefresh).getVisibility());
	}
}
