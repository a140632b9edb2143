package stubserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wish wall: the wishes ranked by likes, a like, posting a wish
 * and the user's own wishes; data in seed/wish.json.
 */
public class WishArea implements Area {

	@Override
	public void register(StubServer s) {
		// every wish, most liked first; status 1 when this user has liked it
		s.on("/wish/wish_lists", r -> {
			JSONArray all = Store.list("wishes");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; i < all.length(); i++) {
				rows.add(row(all.getJSONObject(i), r.get("uid")));
			}
			rows.sort((a, b) -> b.optInt("laud") - a.optInt("laud"));
			return Reply.ok(new JSONArray(rows));
		});
		// one like a user per wish
		s.on("/wish/laud", r -> {
			JSONObject w = Store.find("wishes", "wish_id", r.get("wish_id"));
			if (w == null) {
				return Reply.envelope(300, "心愿不存在", null);
			}
			if (Store.account(r.get("uid")) == null) {
				return Reply.envelope(300, "用户不存在", null);
			}
			if (liked(w, r.get("uid"))) {
				return Reply.envelope(300, "您已经赞过此心愿！", null);
			}
			w.getJSONArray("lauders").put(Integer.parseInt(r.get("uid")));
			w.put("laud", w.optInt("laud") + 1);
			return Reply.ok(row(w, r.get("uid")));
		});
		// a new wish of the user
		s.on("/wish", r -> {
			if (Store.account(r.get("uid")) == null) {
				return Reply.envelope(300, "用户不存在", null);
			}
			if ("".equals(r.get("goods_name").trim()) || "".equals(r.get("phone").trim())) {
				return Reply.envelope(300, "商品名称和手机号码是必填项", null);
			}
			JSONObject w = Store.add("wishes", new JSONObject().put("wish_id", Store.list("wishes").length() + 1)
					.put("uid", Integer.parseInt(r.get("uid"))).put("goods_name", r.get("goods_name"))
					.put("phone", r.get("phone")).put("client_type", r.getInt("client_type", 1)).put("laud", 0)
					.put("lauders", new JSONArray()).put("create_time", LocalDateTime.now().format(PointsArea.TIME)));
			return Reply.ok(row(w, r.get("uid")));
		});
		// the user's wishes, newest first
		s.on("/wish/my_wish", r -> {
			JSONArray mine = Store.findAll("wishes", "uid", r.get("uid")), out = new JSONArray();
			for (int i = mine.length() - 1; i >= 0; i--) {
				out.put(row(mine.getJSONObject(i), r.get("uid")));
			}
			return Reply.ok(out);
		});
	}

	static boolean liked(JSONObject w, String uid) {
		JSONArray lauders = w.optJSONArray("lauders");
		for (int i = 0; lauders != null && i < lauders.length(); i++) {
			if (lauders.optString(i).equals(uid)) {
				return true;
			}
		}
		return false;
	}

	/** A wish as the app reads it. */
	static JSONObject row(JSONObject w, String uid) throws Exception {
		return new JSONObject().put("wish_id", w.optInt("wish_id")).put("goods_name", w.optString("goods_name"))
				.put("laud", w.optInt("laud")).put("status", liked(w, uid) ? 1 : 0)
				.put("create_time", w.optString("create_time"));
	}
}
