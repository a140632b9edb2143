/*
 * Parses the job-shop list and the jobs of one shop into two lists that the parser keeps and
 * callers read through the getters. Both parse methods check parseStatus first, and on failure
 * return the message with the lists left unchanged.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.commodity.model.PartJobItem;
import com.meltavex.stage.my.model.ShopItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职店铺及店铺里的兼职
 */
public class PartTimeCommodityXmlParser extends ResponseParser {

	/** 店铺类型：兼职店铺 */
	public String shopType = "1";
	/**
	 * Refilled in place on each successful parseShops, so the list object never changes.
	 */
	private List<ShopItem> shops = new ArrayList<ShopItem>();
	private List<PartJobItem> jobs = new ArrayList<PartJobItem>();

	public String parseShops(String json) {
		String error = parseStatus(json);
		if (!"".equals(error)) {
			return error;
		}
		// A successful response always replaces every shop; there is no append mode for shops.
		shops.clear();
		try {
			JSONArray data = new JSONObject(json).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.optJSONObject(i);
				ShopItem shop = new ShopItem();
				shop.id = o.optInt("id");
				shop.goodsId = o.optString("goods_id");
				shop.name = o.optString("name");
				shop.img = o.optString("img");
				shops.add(shop);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public List<ShopItem> getShops() {
		return shops;
	}

	/**
	 * 店铺里的兼职：加载更多时接在后面，否则替换
	 */
	public String parseJobs(String json, boolean isLoadMore) {
		String error = parseStatus(json);
		if ("".equals(error)) {
			// isLoadMore is the reverse of JobXmlParser's isRefresh: false clears the list, true
			// appends page rows.
			if (!isLoadMore) {
				jobs.clear();
			}
			// Rows are built by the same item mapping as the jobs page list.
			jobs.addAll(JobXmlParser.items(json));
		}
		return error;
	}

	public List<PartJobItem> getJobs() {
		return jobs;
	}
}
