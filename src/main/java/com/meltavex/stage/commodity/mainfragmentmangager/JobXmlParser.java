/*
 * Parses job responses: errors, a single detail, the paged JobItem list and the replaced
 * PartJobItem list. List parsers check parseStatus first and change state only on "". parseJobList
 * fills one list in place and updates hasMore, while parsePartJobList swaps in a new list. The
 * static helpers data, items and fill are shared with PartTimeCommodityXmlParser.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.commodity.entity.JobDetail;
import com.meltavex.stage.commodity.model.PartJobItem;
import com.meltavex.stage.my.entity.JobSkill;
import com.meltavex.stage.my.model.JobItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职返回数据解析：出错提示（成功为 ""）、兼职详情、兼职列表
 */
public class JobXmlParser extends ResponseParser {

	/** 兼职列表是否还有下一页 */
	public boolean hasMore;
	/**
	 * This same list object is returned by every getJobItems call, so an adapter holding it sees
	 * each refresh and append.
	 */
	private List jobItems = new ArrayList();
	private List partJobItems = new ArrayList();

	public String getErrorMessage(String json) {
		return parseStatus(json);
	}

	public String parseError(String json) {
		return parseStatus(json);
	}

	/**
	 * 兼职详情，没有 data 时为 null
	 */
	public JobDetail parseJobDetail(String json) {
		// Null covers both a body that is not JSON and one with no data object.
		JSONObject o = data(json);
		if (o == null) {
			return null;
		}
		JobDetail detail = new JobDetail();
		detail.id = o.optInt("id");
		detail.status = o.optInt("status");
		detail.name = o.optString("title");
		detail.region = o.optString("region");
		// Both time fields come from ctime, and info and description (below) both come from info.
		detail.time = detail.publishTime = o.optString("ctime");
		detail.type = o.optString("type");
		detail.recruitNum = o.optString("job_num");
		detail.wage = o.optString("wage");
		detail.info = detail.description = o.optString("info");
		detail.contactName = o.optString("uname");
		detail.workTime = o.optString("work_time");
		detail.element = o.optString("element");
		detail.publisher = detail.businessman = o.optString("bus_name");
		JSONArray skills = o.optJSONArray("skills");
		// Skills are appended to the new detail's list, which JobDetail initialises as empty.
		for (int i = 0; skills != null && i < skills.length(); i++) {
			JSONObject s = skills.optJSONObject(i);
			JobSkill skill = new JobSkill();
			skill.name = s.optString("name");
			skill.value = s.optInt("value");
			detail.skills.add(skill);
		}
		return detail;
	}

	/**
	 * 兼职列表（JobItem）：刷新时先清空，加载更多时接在后面；列表对象不变，Adapter 持有它
	 */
	public String parseJobList(String json, boolean isRefresh) {
		String error = parseStatus(json);
		if (!"".equals(error)) {
			return error;
		}
		if (isRefresh) {
			// Cleared only after a successful status, so a failed refresh leaves the old rows
			// showing.
			jobItems.clear();
		}
		try {
			JSONObject res = new JSONObject(json);
			JSONArray data = res.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				// fill takes a PartJobItem, and JobItem extends it, so the returned object is the
				// JobItem itself.
				jobItems.add(fill(new JobItem(), data.optJSONObject(i)));
			}
			// With page=2, page_size=10 and total=25, 20 < 25 gives true; page 3 gives 30 < 25,
			// false; missing fields give 0 < 0, false.
			hasMore = res.optInt("page") * res.optInt("page_size") < res.optInt("total");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public List getJobItems() {
		return jobItems;
	}

	/**
	 * 兼职页的兼职列表（PartJobItem），每次替换
	 */
	public String parsePartJobList(String json) {
		String error = parseStatus(json);
		if ("".equals(error)) {
			// A new list object is assigned each time, so references taken earlier from
			// getPartJobItems keep the old rows.
			partJobItems = items(json);
		}
		return error;
	}

	public List getPartJobItems() {
		return partJobItems;
	}

	/** data 对象，没有时为 null */
	static JSONObject data(String json) {
		try {
			return new JSONObject(json).optJSONObject("data");
		} catch (JSONException e) {
			return null;
		}
	}

	/** data 数组的每一项为一个 PartJobItem */
	static List<PartJobItem> items(String json) {
		// Returns an empty list when the body is not JSON or has no data array.
		List<PartJobItem> list = new ArrayList<PartJobItem>();
		try {
			JSONArray data = new JSONObject(json).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				list.add(fill(new PartJobItem(), data.optJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	static PartJobItem fill(PartJobItem item, JSONObject o) {
		item.id = o.optInt("id");
		item.name = o.optString("title");
		item.region = o.optString("region");
		item.time = o.optString("ctime");
		// The icon is the "ice_url" prefix joined to the "ice" path; a missing part adds "".
		item.icon = o.optString("ice_url") + o.optString("ice");
		return item;
	}
}
