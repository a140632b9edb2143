/*
 * Checks the points screen, the lottery draw and the red-envelope list for uid 10001 against the
 * stub server. points reads the stub's points record, and one test also changes it. lottery waits
 * for the draw grid's three cells before a test clicks one. A successful draw takes 100 points,
 * from the 250 shown to 150, and adds one red packet; a refused draw leaves both unchanged.
 */
package com.meltavex.stage.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Points, the draw and my red envelopes. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@Before
	public void login() {
		TestSupport.startServer();
		BaseApplication.user.saveLogin(10001, "5f2b9c1e7a4d4e0b", "张小明", "");
	}

	static JSONObject points() {
		return Store.find("points_accounts", "uid", 10001);
	}

	@Test
	public void pointsScreenShowsTheAccountsPointsAndOpensTheDraw() {
		MyIntegralActivity a = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
		// The points header sits outside the list in the same window, so it is found from the
		// list's root view.
		TextView points = (TextView) a.findViewById(R.id.list).getRootView().findViewById(R.id.tv_jf_info);
		// Polls until the stub's 250 points appear.
		TestSupport.waitFor(() -> "250".equals(points.getText().toString()));
		ImageView address = (ImageView) a.findViewById(R.id.list).getRootView().findViewById(R.id.integral_stru_zl);
		assertEquals(R.drawable.korean_tips_ic, shadowOf(address.getDrawable()).getCreatedFromResId());

		a.findViewById(R.id.list).getRootView().findViewById(R.id.my_integral_draw).performClick();
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MyIntegralLotteryActivity.class.getName(), next.intent.getComponent().getClassName());
		// The draw screen is started for a result with request code 4.
		assertEquals(4, next.requestCode);
	}

	static GridView lottery(MyIntegralLotteryActivity a) {
		GridView grid = (GridView) a.findViewById(R.id.lottery_gridView);
		// Polls until all three prize cells are laid out, since getChildAt only returns real child
		// views.
		TestSupport.waitFor(() -> grid.getChildCount() == 3);
		return grid;
	}

	@Test
	public void aDrawSpendsPointsAndTheEnvelopeShowsInMyRedEnvelopes() throws Exception {
		MyIntegralLotteryActivity a = Robolectric.buildActivity(MyIntegralLotteryActivity.class).setup().get();
		GridView grid = lottery(a);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The draw is charged in the store: 250 points less 100 leaves 150.
		TestSupport.waitFor(() -> points().optInt("stu_jf") == 150);
		// The single packet won; its amount must then show in the clicked cell's text.
		JSONObject won = Store.findAll("red_packets", "uid", 10001).getJSONObject(0);
		TestSupport.waitFor(() -> ((TextView) grid.getChildAt(0).findViewById(R.id.drawLot_layout_tv)).getText().toString()
				.startsWith(won.optInt("red_money") + "元"));

		a.findViewById(R.id.query_integral_red_enveloper).performClick();
		ShadowActivity.IntentForResult mine = shadowOf(a).getNextStartedActivityForResult();
		// The red-envelope screen is started for a result with request code 2.
		assertEquals(2, mine.requestCode);
		RedEnvelopeActivity red = Robolectric.buildActivity(RedEnvelopeActivity.class, mine.intent).setup().get();
		ListView list = (ListView) red.findViewById(R.id.red_envelope_listview);
		TestSupport.waitFor(() -> list.getChildCount() == 1);
		assertEquals(won.optInt("red_money") + "元红包", ((TextView) list.getChildAt(0).findViewById(R.id.tv_redpacket_money)).getText().toString());
		// The back key finishes the envelope screen with result code 1.
		red.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(red).getResultCode());

		// the envelope screen's (1, result=true) closes the draw the same way
		shadowOf(a).receiveResult(mine.intent, 1, shadowOf(red).getResultIntent());
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void aRefusedDrawShowsTheServersMessage() throws Exception {
		// Set below the 100 a draw needs before the screen loads, so the stub refuses.
		points().put("stu_jf", 50);
		MyIntegralLotteryActivity a = Robolectric.buildActivity(MyIntegralLotteryActivity.class).setup().get();
		GridView grid = lottery(a);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		TestSupport.waitFor(() -> ShadowToast.showedCustomToast("积分不足100，无法抽奖", R.id.text));
		assertEquals(50, points().optInt("stu_jf"));
		// A refused draw creates no red packet.
		assertEquals(0, Store.findAll("red_packets", "uid", 10001).length());
	}
}
