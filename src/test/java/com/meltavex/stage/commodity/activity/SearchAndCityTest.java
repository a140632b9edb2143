package com.meltavex.stage.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.my.ui.SelectCityActivity;
import com.meltavex.stage.views.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's search bar (J20) and city (J21). */
@RunWith(RobolectricTestRunner.class)
public class SearchAndCityTest {

	@Before
	public void server() {
		TestSupport.startServer();
	}

	@Test
	public void searchBarFindsGoodsByName() {
		MainActivity main = HomeTest.launch();
		main.findViewById(R.id.search_ll).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.search_et)).setText("apple");
		search.findViewById(R.id.search_btn).performClick();
		final XListView list = (XListView) search.findViewById(R.id.search_list);
		TestSupport.waitFor(() -> list.getAdapter() != null && GoodsListTest.rows(list) == 3);
		assertEquals("Apple MacBook Air 13英寸", GoodsListTest.title(list.getAdapter().getView(2, null, list)));
		list.performItemClick(null, 3, 3);
		assertEquals("108", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void cityPickerReturnsTheChosenOpenCity() {
		MainActivity main = HomeTest.launch();
		main.findViewById(R.id.main_city_tv).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
		final ListView list = (ListView) cities.findViewById(R.id.city_list);
		// the located city first, then the three open cities
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		list.performItemClick(null, 3, 3);
		assertTrue(cities.isFinishing());
		assertEquals(200, shadowOf(cities).getResultCode());
		Intent back = shadowOf(cities).getResultIntent();
		assertEquals("3", back.getStringExtra("city_id"));
		assertEquals("武汉", back.getStringExtra("city_name"));
	}
}
