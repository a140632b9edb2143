/*
 * Follows a home banner into its campaign article and comment list, then posts comments through
 * the list screen against the stub server. comment reads a row's text by asking the adapter for
 * the view at that row. The adapter counts two rows besides the comments, so the awaited counts
 * are written as 2 plus n for n comments. Row 1 holds the newest comment.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.MainActivity;
import com.meltavex.stage.views.XListView;
import com.meltavex.stage.views.viewflow.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A campaign article from a home banner and its comments. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

	@Before
	public void server() {
		TestSupport.startServer();
	}

	static String comment(XListView list, int row) {
		// getView with a null convertView builds a fresh row on each call.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.comment_detail_view)).getText().toString();
	}

	@Test
	public void articleBannerOpensTheArticleAndItsComments() {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View home = ((android.support.v4.app.Fragment) main.fragments.get(0)).getView();
		// The home fragment builds its banner asynchronously, so the test waits for the view to
		// exist.
		TestSupport.waitFor(() -> home.findViewById(R.id.viewflow) != null);
		ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		// Moves two banners on from the current one. That banner opens the article with event id
		// 3.
		flow.setSelection(flow.getSelectedItemPosition() + 2);
		flow.getSelectedView().performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(3, open.getIntExtra("event_id", 0));

		EventTextDetailActivity article = Robolectric.buildActivity(EventTextDetailActivity.class, open).setup().get();
		assertEquals("分期购物指南", ((TextView) article.findViewById(R.id.tv_center)).getText().toString());
		// The right button opens the article's comment list.
		article.findViewById(R.id.btn_right).performClick();
		Intent comments = shadowOf(article).getNextStartedActivity();
		EventTextCommentListActivity list = Robolectric.buildActivity(EventTextCommentListActivity.class, comments).setup().get();
		final XListView rows = (XListView) list.findViewById(R.id.fenqi_common_xlistview);
		// Two comments are loaded; row 1 is the first of them.
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2 + 2);
		assertEquals("12 期每月还得不多", comment(rows, 1));

		// a new comment shows first
		((EditText) list.findViewById(R.id.event_comment_write)).setText("额度够买电脑了");
		list.findViewById(R.id.event_comment_send).performClick();
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2 + 3);
		// After the send, the new comment takes row 1, ahead of the two loaded ones.
		assertEquals("额度够买电脑了", comment(rows, 1));
	}

	@Test
	public void theFirstCommentHidesTheNoCommentsNote() {
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
		// Event 4 has no comments, so the no-comments note stays visible until the first one is
		// posted.
		EventTextCommentListActivity list = Robolectric.buildActivity(EventTextCommentListActivity.class,
				new Intent().putExtra("event_id", 4)).setup().get();
		View none = list.findViewById(R.id.layout_two_btn_networkerror);
		TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
		final XListView rows = (XListView) list.findViewById(R.id.fenqi_common_xlistview);
		((EditText) list.findViewById(R.id.event_comment_write)).setText("宿舍小冰箱好用");
		list.findViewById(R.id.event_comment_send).performClick();
		// One comment now, and the note is hidden.
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2 + 1);
		assertEquals(View.GONE, none.getVisibility());
	}
}
