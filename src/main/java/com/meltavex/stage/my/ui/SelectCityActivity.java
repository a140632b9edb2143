/*
 * Lets the user pick a city from the list of opened cities, with the located city added as an
 * extra row. initData fetches the list, and setCities merges and sorts it into cityList.
 * selectCity writes the picked city into both the user and the application before returning it to
 * the caller. Taps index cityList directly, so the adapter must be built on that same sorted list.
 */
package com.meltavex.stage.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.HttpRequests;
import com.meltavex.stage.JsonParseException;
import com.meltavex.stage.R;
import com.meltavex.stage.my.adapter.SortCityAdapter;
import com.meltavex.stage.my.model.ApiResult;
import com.meltavex.stage.my.sort.SortItem;
import com.meltavex.stage.my.sort.SortKeyComparator;
import com.meltavex.stage.utils.JsonResolveUtils;
import com.meltavex.stage.utils.ShowToast;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：第一行为定位城市，其后为开通的城市；选中的城市成为 App 的城市，并以 200 带 result、city_id、city_name 返回
 */
public class SelectCityActivity extends BaseActivity {

	private static final String TAG = "SelectCityActivity";
	/** 开通城市列表 */
	static final String CITY_LIST_URL = "http://api.installments.example/mobile/city_list";

	private ListView cityListView;
	private SortCityAdapter adapter;
	/**
	 * Holds the located row plus the fetched cities in sorted order; positions from the list view
	 * are read straight from it.
	 */
	List cityList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		((TextView) findViewById(R.id.tv_center)).setText(R.string.select_city_title);
		cityListView = (ListView) findViewById(R.id.city_list);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity((SortItem) cityList.get(position));
			}
		});
		initData();
	}

	final void initData() {
		// The dialog is closed in both callbacks, before the body is parsed.
		showLoadingDialog(getResources().getString(R.string.loading));
		HttpRequests.get(CITY_LIST_URL, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoadingDialog();
				String s = new String(responseBody);
				try {
					// ApiResult supplies only the code and message; getCityList reads the city
					// rows again from the same text. A body that fails to parse is only printed,
					// leaving the list empty.
					ApiResult result = ApiResult.parse(s);
					if (result.getCode() == 200) {
						setCities(JsonResolveUtils.getCityList(s));
					} else {
						ShowToast.showCustom(SelectCityActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoadingDialog();
				ShowToast.showCustom(SelectCityActivity.this, getResources().getString(R.string.connect_invalid), Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 定位城市（key 为 @，排在最前）加上开通城市
	 */
	final void setCities(List cities) {
		SortItem located = new SortItem();
		located.setName(mApplication.cityName);
		located.setRank(mApplication.cityId);
		located.setKey("@");
		cityList.clear();
		// Added before sorting, so its final position comes from SortKeyComparator and not from
		// this insertion order.
		cityList.add(located);
		cityList.addAll(cities);
		Collections.sort(cityList, new SortKeyComparator());
		// A new adapter over cityList is set on every load, so clicks and rows always share one
		// list.
		adapter = new SortCityAdapter(this, cityList);
		cityListView.setAdapter(adapter);
	}

	final void selectCity(SortItem city) {
		// 定位失败或定位城市未开通时 id 为 0
		if ("0".equals(city.getRank())) {
			// Rank holds the city id as a string; a "0" row is refused here and the saved city is
			// left as it was.
			ShowToast.showCustom(this, "当前城市暂未开通", Toast.LENGTH_SHORT);
			return;
		}
		// 选中的城市即 App 的城市，与定位所得的城市一样保存
		BaseApplication.user.setCityId(city.getRank());
		BaseApplication.user.setCityName(city.getName());
		// mApplication takes the same id and name, with city also set to the name, so screens
		// reading either source agree.
		mApplication.cityId = city.getRank();
		mApplication.cityName = city.getName();
		mApplication.city = city.getName();
		Intent data = new Intent();
		data.putExtra("result", true);
		data.putExtra("city_id", city.getRank());
		data.putExtra("city_name", city.getName());
		// Code 200 carries result, city_id and city_name; a refused or abandoned pick returns no
		// data.
		setResult(200, data);
		finish();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
