package stubserver;

import java.time.LocalDateTime;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A campaign's comments (issue 11, O12): the list, newest first and paged from 0 (I5), and adding
 * one (I6); data in seed/event_comment.json.
 */
public class EventCommentArea implements Area {

	@Override
	public void register(StubServer s) {
		// I5 page_size carries the number of comments of the campaign
		s.on("/activity/appraise", r -> {
			if (!"".equals(r.get("token")) && !Store.checkToken(r.get("uid"), r.get("token"))) {
				return Reply.badToken();
			}
			JSONArray all = Store.findAll("event_comments", "ac_id", r.get("ac_id")), newest = new JSONArray();
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject c = all.getJSONObject(i);
				newest.put(new JSONObject().put("comment_id", c.optInt("comment_id")).put("avatar", c.optString("avatar"))
						.put("content", c.optString("content")).put("nikename", c.optString("nikename"))
						.put("status", c.optInt("status")).put("created_at", c.optString("created_at")));
			}
			return Reply.json(new JSONObject().put("status", 200).put("message", "成功").put("page", r.getInt("page", 0))
					.put("page_size", all.length()).put("data", Store.page(newest, r, 0)));
		});
		// I6 a comment of the logged-in user
		s.on("/activity/appraise_add", r -> {
			if (!Store.checkToken(r.get("uid"), r.get("token"))) {
				return Reply.badToken();
			}
			if ("".equals(r.get("content").trim())) {
				return Reply.envelope(300, "评论内容不能为空", null);
			}
			JSONObject a = Store.account(r.get("uid"));
			JSONObject c = Store.add("event_comments", new JSONObject().put("comment_id", Store.list("event_comments").length() + 1)
					.put("ac_id", r.getInt("ac_id", 0)).put("uid", a.optInt("uid")).put("nikename", a.optString("name"))
					.put("avatar", AccountArea.profile(a).optString("avatar")).put("content", r.get("content")).put("status", 1)
					.put("created_at", LocalDateTime.now().format(PointsArea.TIME)));
			return Reply.ok(new JSONObject().put("comment_id", c.optInt("comment_id")));
		});
	}
}
