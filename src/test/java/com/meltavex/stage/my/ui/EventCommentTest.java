package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.ActivitiesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** A campaign's comments (O12) and the campaign web page (O13). */
@RunWith(RobolectricTestRunner.class)
public class EventCommentTest {

	@Before
	public void login() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void commentsListNewestFirstAndANewOneIsAddedOnce() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventTextCommentListActivity.class).putExtra("event_id", 1);
		EventTextCommentListActivity a = Robolectric.buildActivity(EventTextCommentListActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> a.mAdapter.getCount() == 2);
		assertEquals("王小花", text(a.mAdapter.getView(0, null, a.mCustomListView), R.id.person_name_view));

		a.event_comment_write.setText("已经分期买了一台");
		a.event_comment_send.performClick();
		TestSupport.waitFor(() -> a.mAdapter.getCount() == 3);
		View first = a.mAdapter.getView(0, null, a.mCustomListView);
		assertEquals("张小明", text(first, R.id.person_name_view));
		assertEquals("已经分期买了一台", text(first, R.id.comment_detail_view));
		assertEquals("刚刚", text(first, R.id.comment_time_view));

		// the same words again are refused before any request
		a.event_comment_send.performClick();
		assertTrue(ShadowToast.showedCustomToast("亲，换个台词发表吧！", R.id.text));
		assertEquals(4, Store.list("event_comments").length());
	}

	@Test
	public void aCampaignPageShowsItsTitleAndUrl() {
		String url = "http://m.installments.example/spage/event-1.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitiesActivity.class).putExtra("title", "").putExtra("url", url);
		ActivitiesActivity a = Robolectric.buildActivity(ActivitiesActivity.class, intent).setup().get();
		assertEquals("活动", ((TextView) a.findViewById(R.id.tv_center)).getText().toString());
		assertEquals(url, shadowOf((android.webkit.WebView) a.findViewById(R.id.web_show)).getLastLoadedUrl());
	}
}
