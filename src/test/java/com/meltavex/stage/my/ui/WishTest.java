/*
 * Exercises the wish wall and the two screens it leads to under Robolectric, with user 10001
 * logged in and the server's data read through Store. wall builds the wall and waits until the
 * adapter holds the three seeded wishes. click renders a row and clicks it at the list position
 * shifted by the header count, the way a real tap reaches the item listener. The tests cover a
 * like and a repeated like, checks on the wish form before anything is sent, and the request and
 * result codes that chain the wall to the result screen and on to the history list.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The wish wall, a like, posting a wish and my wishes. */
@RunWith(RobolectricTestRunner.class)
public class WishTest {

	@Before
	public void login() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	static MyWishActivity wall() {
		MyWishActivity a = Robolectric.buildActivity(MyWishActivity.class).setup().get();
		TestSupport.waitFor(() -> a.mAdapter.getCount() == 3);
		return a;
	}

	/** The ranking row at position (most liked first), clicked as the list does. */
	static View click(MyWishActivity a, int position) {
		// The rendered row is handed to performItemClick, and the like count is later read from
		// this same view.
		View row = a.mAdapter.getView(position, null, a.mCustomListView);
		// ListView positions include header views, so the adapter position is shifted by
		// getHeaderViewsCount to reach the intended wish.
		a.mCustomListView.performItemClick(row, position + a.mCustomListView.getHeaderViewsCount(), 0);
		return row;
	}

	static int laud(int wishId) {
		// Reads the like count straight from the Store record, so a check sees what the server
		// kept rather than what the row shows.
		return Store.find("wishes", "wish_id", wishId).optInt("laud");
	}

	@Test
	public void aLikeCountsOnceAndIsStored() {
		MyWishActivity a = wall();
		// One like takes the second wish from 7 to 8, both on the row and in the Store.
		View second = click(a, 1);
		assertEquals("小米平衡车", ((TextView) second.findViewById(R.id.tv_goods_name)).getText().toString());
		TestSupport.waitFor(() -> "8".equals(((TextView) second.findViewById(R.id.praise_num_tv)).getText().toString()));
		assertEquals(8, laud(2));

		// the first was liked by this user before: no request
		click(a, 0);
		// The toast comes at once, without a request, and the stored count stays at 12.
		assertEquals("您已经赞过此心愿！", ShadowToast.getTextOfLatestToast());
		assertEquals(12, laud(1));
	}

	@Test
	public void anEmptyWishOrABadPhoneIsRefusedAndAGoodOneIsStored() {
		MyWishActivity a = wall();
		EditText content = (EditText) a.wish_my_content, phone = (EditText) a.wish_my_phone;
		// The phone is valid but the name is empty, so the error lands on the content field.
		phone.setText("13800138000");
		a.btn_ok_wish_button.performClick();
		assertEquals("商品名称是必填项！", content.getError().toString());

		content.setText("Switch 游戏机");
		// Ten digits fail the phone check; nothing is posted, so the Store still holds three
		// wishes.
		phone.setText("1380013800");
		a.btn_ok_wish_button.performClick();
		assertEquals("手机号码格式有误！", phone.getError().toString());
		assertEquals(3, Store.list("wishes").length());

		phone.setText("13800138000");
		a.btn_ok_wish_button.performClick();
		// A valid wish is posted, then the wall opens the result screen with request code 3.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult result = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MyWishResultActivity.class.getName(), result.intent.getComponent().getClassName());
		assertEquals(3, result.requestCode);
		// The new wish takes id 4, after the three seeded ones.
		assertEquals("Switch 游戏机", Store.find("wishes", "wish_id", 4).optString("goods_name"));
	}

	@Test
	public void theResultScreenLeadsToMyWishes() {
		MyWishActivity wall = wall();
		Intent toResult = new Intent(wall, MyWishResultActivity.class);
		MyWishResultActivity result = Robolectric.buildActivity(MyWishResultActivity.class, toResult).setup().get();
		result.findViewById(R.id.btn_my_wish_sumit_button).performClick();
		// 150 is the result code that the wall turns into a start of the history list.
		assertEquals(150, shadowOf(result).getResultCode());

		wall.startActivityForResult(toResult, 3);
		// Pops the result screen's start, so the next started activity read below is the one the
		// result causes.
		shadowOf(wall).getNextStartedActivityForResult();
		shadowOf(wall).receiveResult(toResult, 150, shadowOf(result).getResultIntent());
		Intent next = shadowOf(wall).getNextStartedActivity();
		assertEquals(MyWishHistoryListActivity.class.getName(), next.getComponent().getClassName());

		MyWishHistoryListActivity mine = Robolectric.buildActivity(MyWishHistoryListActivity.class, next).setup().get();
		// The history holds one wish for this user.
		TestSupport.waitFor(() -> mine.mAdapter.getCount() == 1);
		View first = mine.mAdapter.getView(0, null, mine.mCustomListView);
		assertEquals("Kindle Paperwhite", ((TextView) first.findViewById(R.id.wish_item_name)).getText().toString());
		assertEquals("2026-11-20 08:30:00", ((TextView) first.findViewById(R.id.wish_item_time)).getText().toString());
		// The network error layout stays hidden once the list has loaded.
		assertEquals(View.GONE, mine.findViewById(R.id.net_error_rl).getVisibility());
	}
}
