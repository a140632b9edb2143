/*
 * Tests the goods lists under Robolectric against the test server: the all-goods list opened from
 * the home shortcut, with paging and a grid view, and category browsing that opens either a
 * category or a brand list. rows and title are shared helpers that GoodsDetailTest and HomeTest
 * also use. rows counts goods rows by subtracting the XListView's header and footer, and it counts
 * 0 while no adapter is set, so waitFor can poll it before loading ends.
 */
package com.meltavex.stage.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.views.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods lists: all goods from the home button and the category browsing. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

	@Before
	public void server() {
		TestSupport.startServer();
	}

	/** Rows of goods in an XListView (less its header and footer). */
	static int rows(XListView list) {
		ListAdapter a = list.getAdapter();
		// A null adapter means nothing has loaded yet; otherwise two entries, the header and the
		// footer, are not goods.
		return a == null ? 0 : a.getCount() - 2;
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.classification_item_title)).getText().toString();
	}

	@Test
	public void jobsButtonListsAllGoodsPageByPage() {
		MainActivity main = HomeTest.launch();
		// The jobs shortcut in the home header is the one that opens the all-goods list.
		HomeTest.homeHeader(main).findViewById(R.id.jobs).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("商品分期", open.getStringExtra("cname"));
		GoodlistNewFragmentActivity goods = Robolectric.buildActivity(GoodlistNewFragmentActivity.class, open).setup().get();
		final XListView list = (XListView) goods.findViewById(R.id.listView);
		// The first page brings six goods.
		TestSupport.waitFor(() -> rows(list) == 6);
		// Position 1 is the first goods row, after the header at position 0.
		assertEquals("Apple iPhone 6 16G", title(list.getAdapter().getView(1, null, list)));
		// six a page, eight in all: the second page is the last
		HomeTest.footer(list).performClick();
		TestSupport.waitFor(() -> rows(list) == 8);
		// With the last page loaded, the footer no longer loads more.
		assertFalse(HomeTest.footer(list).hasOnClickListeners());

		// Position 2 is the second row, which holds goods 102.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("102", shadowOf(goods).getNextStartedActivity().getStringExtra("id"));

		// the grid tab shows the same goods two to a row
		goods.viewChange((View) goods.findViewById(R.id.ui_tv2).getParent());
		// The grid is a separate XListView whose id differs from the list's only in case.
		final XListView grid = (XListView) goods.findViewById(R.id.listview);
		// Eight goods two to a row make 4 rows.
		TestSupport.waitFor(() -> rows(grid) == 4);
		// Position 4 is the last grid row after the header, and its right cell is the eighth
		// goods, 108.
		grid.getAdapter().getView(4, null, grid).findViewById(R.id.grid_cell_right).performClick();
		Intent detail = shadowOf(goods).getNextStartedActivity();
		assertEquals(HProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("108", detail.getStringExtra("id"));
	}

	@Test
	public void categoriesOpenTheGoodsOfACategoryOrBrand() {
		// A bare FragmentActivity hosts ClassificationFragment, so the fragment is tested without
		// MainActivity.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassificationFragment()).commit();
		// The categories load asynchronously, so the test waits for the first left-hand item.
		TestSupport.waitFor(() -> host.findViewById(R.id.item_left_text) != null);
		assertEquals("手机通讯", ((TextView) host.findViewById(R.id.item_left_text)).getText().toString());
		host.findViewById(R.id.left_item).performClick();
		GridView members = (GridView) host.findViewById(R.id.specification);
		// Clicking the left item fills the grid with that category's four members.
		assertEquals(4, members.getAdapter().getCount());
		assertEquals("苹果", ((TextView) members.getAdapter().getView(1, null, members)).getText().toString());
		// A click at position 0 opens the whole category (type 0); position 1 opens a brand (type
		// 1), and each type goes to a different list screen.
		members.performItemClick(null, 0, 0);
		Intent category = shadowOf(host).getNextStartedActivity();
		assertEquals(GoodlistFragmentActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(0, category.getIntExtra("type", -1));

		GoodlistFragmentActivity phones = Robolectric.buildActivity(GoodlistFragmentActivity.class, category).setup().get();
		final XListView list = (XListView) phones.findViewById(R.id.listView);
		// The category holds three goods.
		TestSupport.waitFor(() -> rows(list) == 3);
		assertEquals("手机", ((TextView) phones.findViewById(R.id.title)).getText().toString());

		members.performItemClick(null, 1, 1);
		Intent brand = shadowOf(host).getNextStartedActivity();
		assertEquals(1, brand.getIntExtra("type", -1));
		GoodsListActivity apple = Robolectric.buildActivity(GoodsListActivity.class, brand).setup().get();
		final XListView brandList = (XListView) apple.findViewById(R.id.listview);
		// The brand list also holds three, and its last row, at position 3, is a tablet.
		TestSupport.waitFor(() -> rows(brandList) == 3);
		assertEquals("苹果", ((TextView) apple.findViewById(R.id.title)).getText().toString());
		assertTrue(title(brandList.getAdapter().getView(3, null, brandList)).startsWith("Apple iPad"));
	}
}
