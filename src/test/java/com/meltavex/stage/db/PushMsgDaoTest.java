/*
 * Checks PushMsgDao on the app's database: messages stored for two users, a second insert with an
 * existing message id, reads by user, date and tab, marking one read, and deleting one user's
 * messages while the other's stay.
 */
package com.meltavex.stage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store behind the push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgDaoTest {

	@Test
	public void storesReadsByTabMarksReadAndDeletes() {
		PushMsgDao dao = new PushMsgDao(RuntimeEnvironment.getApplication());
		dao.insertMessage("7", "m1", "1", "2", "标题", 3, "内容", "2026-12-16", "http://x/1", 0);
		dao.insertMessage("7", "m1", "1", "2", "重复", 3, "内容", "2026-12-16", "http://x/1", 0);
		dao.insertMessage("7", "m2", "4", "1", "通知", 4, "另一条", "2026-12-15", "", 9);
		dao.insertMessage("8", "m3", "1", "2", "别人的", 5, "x", "2026-12-16", "", 0);

		ArrayList today = dao.queryMessages("7", "2026-12-16", "1");
		// The repeated insert of message m1 leaves one row for that day and tab, and the kept
		// title is the one from the first insert.
		assertEquals(1, today.size());
		HashMap first = (HashMap) today.get(0);
		assertEquals("标题", first.get("title"));
		assertEquals(0, first.get("is_red"));
		assertEquals(0, dao.queryMessages("7", "2026-12-15", "1").size());
		// a tab other than 1-3 ignores the date
		assertEquals(9, ((HashMap) dao.queryMessages("7", "any", "4").get(0)).get("job_id"));
		assertTrue(dao.hasMessage("7", "2026-12-16", "2", "1"));

		// Updating sets is_red to 1 together with the new content, as the read-back below shows.
		dao.updateMessage("1", "m1", "已读内容", "http://x/2");
		HashMap read = (HashMap) dao.queryMessages("7", "2026-12-16", "1").get(0);
		assertEquals(1, read.get("is_red"));
		assertEquals("已读内容", read.get("content"));

		assertTrue(dao.deleteMessages("7"));
		assertEquals(0, dao.queryMessages("7", "any", "4").size());
		assertFalse(dao.hasMessage("7", "2026-12-16", "2", "1"));
		// Deleting user 7's messages leaves user 8's message in place.
		assertEquals(1, dao.queryMessages("8", "2026-12-16", "1").size());
	}
}
