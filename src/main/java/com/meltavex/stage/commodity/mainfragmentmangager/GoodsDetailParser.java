/*
 * Parses the native goods page response into one Detail that the caller reads afterwards through
 * getDetail. parseGoodsDetail first checks the status through ResponseParser.parseStatus and reads
 * data only when that returns "".
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情（原生商品页）：名称、库存、简介、售价、详情和配置参数的 HTML、图片
 */
public class GoodsDetailParser extends ResponseParser {

	/** 商品详情；stock 为 "0" 时无货 */
	public static class Detail {
		public String name;
		public String stock;
		public String introduction;
		public String price;
		public String detailContent;
		public String paramContent;
		public String[] imageUrls;
	}

	/**
	 * Replaced only on a successful parse that has a data object, so it stays null, or keeps the
	 * previous goods, otherwise.
	 */
	private Detail detail;

	public Detail getDetail() {
		return detail;
	}

	/**
	 * data{name, stock, introduction, price, detail_content, param_content, images[]}；成功返回 ""
	 */
	public String parseGoodsDetail(String json) {
		String res = parseStatus(json);
		if (res.equals("")) {
			try {
				JSONObject data = new JSONObject(json).optJSONObject("data");
				if (data != null) {
					detail = new Detail();
					detail.name = data.optString("name");
					detail.stock = data.optString("stock");
					detail.introduction = data.optString("introduction");
					detail.price = data.optString("price");
					detail.detailContent = data.optString("detail_content");
					detail.paramContent = data.optString("param_content");
					JSONArray images = data.optJSONArray("images");
					// A missing images array gives an empty array, not null, so callers can loop
					// without a null check.
					detail.imageUrls = new String[images == null ? 0 : images.length()];
					for (int i = 0; i < detail.imageUrls.length; i++) {
						detail.imageUrls[i] = images.optString(i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed body returns this message, and detail keeps whatever it held before.
				return "解析返回数据异常";
			}
		}
		return res;
	}
}
