/*
 * Process-wide singleton holding the red packets for the current order and the user's choice among
 * them. parseRedPackets replaces the list and clears the choice. Screens then set an index and
 * read the chosen id and amount back, and reset empties both.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.commodity.model.JobStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用红包列表和选中的红包（整个下单过程共用一个）
 */
public class RedPacketManager extends ResponseParser {

	private static RedPacketManager instance;

	/** 红包：code 为红包 id，state 为金额，detail 为有效期 */
	private List redPackets;
	/**
	 * -1 means no red packet chosen; the getters below return "" then.
	 */
	private int selectedIndex = -1;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized RedPacketManager getInstance() {
		if (instance == null) {
			instance = new RedPacketManager();
		}
		return instance;
	}

	/**
	 * data[]{red_id, red_money, expire_time}；成功返回 ""
	 */
	public String parseRedPackets(String json) {
		String res = parseStatus(json);
		if (res.equals("")) {
			try {
				JSONArray data = new JSONObject(json).optJSONArray("data");
				List list = new ArrayList();
				if (data != null) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.optJSONObject(i);
						JobStatus packet = new JobStatus();
						packet.code = o.optInt("red_id");
						packet.state = o.optString("red_money");
						packet.detail = o.optString("expire_time");
						list.add(packet);
					}
				}
				// The list is swapped only after the whole array is read, so a parse error keeps
				// the previous list.
				redPackets = list;
				// The choice is cleared because an old index would point into the replaced list.
				selectedIndex = -1;
			} catch (JSONException e) {
				e.printStackTrace();
				return "解析返回数据异常";
			}
		}
		return res;
	}

	public List getRedPackets() {
		// Null before any successful parse and after reset.
		return redPackets;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/** 选中红包的 id，没有选中时为 "" */
	public String getSelectedRedId() {
		// The int id is turned into text, so red_id 12 gives "12".
		return selectedIndex < 0 ? "" : ((JobStatus) redPackets.get(selectedIndex)).code + "";
	}

	public String getSelectedMoney() {
		return selectedIndex < 0 ? "" : ((JobStatus) redPackets.get(selectedIndex)).state;
	}

	public void reset() {
		redPackets = null;
		selectedIndex = -1;
	}
}
