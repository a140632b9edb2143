/*
 * Adds job-category parsing to JobXmlParser, whose status, detail and list parsing it inherits.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.commodity.model.CheckableItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 兼职返回数据解析（同 JobXmlParser），另有兼职类型
 */
public class JobListParser extends JobXmlParser {

	public String parseErrorMessage(String json) {
		return parseStatus(json);
	}

	/**
	 * 兼职类型：content 为名称，value 为类型 id
	 */
	public ArrayList parseCategories(String json) {
		// Returns an empty list when the body has no data array or is not valid JSON.
		ArrayList list = new ArrayList();
		try {
			JSONArray data = new JSONObject(json).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.optJSONObject(i);
				// The id is turned into a String for CheckableItem; a missing id becomes "0".
				list.add(new CheckableItem(o.optString("name"), String.valueOf(o.optInt("id"))));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
