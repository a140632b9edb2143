/*
 * Drives the main screen's search bar and city label through to the screens they start, against
 * the stub server that TestSupport.startServer brings up before each test. The search test types a
 * query, waits for the background result list, then checks one row's title and the id handed to
 * the goods detail. The city test picks a city in the selection screen and follows that one choice
 * into the result intent, the application's cityId, the stored user and the request made by the
 * native part-time list.
 */
package com.meltavex.stage.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.R;
import com.meltavex.stage.TestSupport;
import com.meltavex.stage.commodity.activity.parttimejob.OnlyPartTimeJobActivity;
import com.meltavex.stage.my.ui.SelectCityActivity;
import com.meltavex.stage.views.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's search bar and city. */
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
		// The rows arrive from a background request, so waitFor polls until the adapter exists and
		// holds three rows; reading them earlier would meet a null or empty adapter.
		TestSupport.waitFor(() -> list.getAdapter() != null && GoodsListTest.rows(list) == 3);
		assertEquals("Apple MacBook Air 13英寸", GoodsListTest.title(list.getAdapter().getView(2, null, list)));
		// The click uses position 3 while the title above came from adapter index 2; the started
		// screen must get the goods id "108" as a string extra.
		list.performItemClick(null, 3, 3);
		assertEquals("108", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void cityPickedFromTheMainScreenBecomesTheAppsCity() {
		MainActivity main = HomeTest.launch();
		main.findViewById(R.id.main_city_tv).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
		final ListView list = (ListView) cities.findViewById(R.id.city_list);
		// the located city first, then the four open cities
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// Position 1 is the first open city after the located city at position 0, so the result
		// must carry city "1".
		list.performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		assertEquals(200, shadowOf(cities).getResultCode());
		Intent back = shadowOf(cities).getResultIntent();
		assertEquals("1", back.getStringExtra("city_id"));
		assertEquals("北京", back.getStringExtra("city_name"));
		// The pick is checked in two stores, the application's cityId field and the persisted
		// user, because later screens read the city from either one.
		BaseApplication app = (BaseApplication) main.getApplication();
		assertEquals("1", app.cityId);
		assertEquals("1", BaseApplication.user.getCityId());
		assertEquals("北京", BaseApplication.user.getCityName());

		// the native part-time list asks for that city: the one job in 北京
		final XListView jobs = (XListView) Robolectric.buildActivity(OnlyPartTimeJobActivity.class).setup().get().findViewById(R.id.xListView);
		// One row can only come from a request for city "1", so this shows the list asks with the
		// city just picked.
		TestSupport.waitFor(() -> GoodsListTest.rows(jobs) == 1);
	}
}
