package stubserver;

import java.time.format.DateTimeFormatter;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Points and the lottery: the user's points and tasks, a draw that spends
 * points and gives a red envelope, and the user's usable red envelopes; data in
 * seed/points.json, the envelopes in the collection red_packets.
 */
public class PointsArea implements Area {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Random RANDOM = new Random();

	@Override
	public void register(StubServer s) {
		// the points and the three tasks (an address, the student verification passed, a goods
		// rated), each read from where it is kept; message is the points explanation
		s.on("/intergral", r -> {
			JSONObject p = points(r.get("uid"));
			if (p == null) {
				return Reply.envelope(300, "用户不存在", null);
			}
			String uid = r.get("uid");
			return Reply.envelope(200, Store.object("points_draw").optString("message"), new JSONObject()
					.put("stu_jf", p.optInt("stu_jf")).put("stu_zl", Store.find("addresses", "uid", uid) != null)
					.put("stu_rz", AuditArea.state(uid).optInt("auth_info") == 3)
					.put("stu_pl", Store.find("goods_appraises", "uid", uid) != null));
		});
		// a draw: spends cost points and gives one of the prizes as a red envelope
		s.on("/intergral/draw_redp", r -> {
			JSONObject p = points(r.get("uid"));
			if (p == null) {
				return Reply.envelope(300, "用户不存在", null);
			}
			JSONObject draw = Store.object("points_draw");
			int cost = draw.optInt("cost");
			if (p.optInt("stu_jf") < cost) {
				return Reply.envelope(300, "积分不足" + cost + "，无法抽奖", null);
			}
			p.put("stu_jf", p.optInt("stu_jf") - cost);
			JSONArray prizes = draw.getJSONArray("prizes");
			JSONObject prize = prizes.getJSONObject(RANDOM.nextInt(prizes.length()));
			Store.add("red_packets", new JSONObject().put("red_id", Store.list("red_packets").length() + 1)
					.put("uid", p.optInt("uid")).put("type", 1).put("red_money", prize.optInt("red_money"))
					.put("status", 1).put("create_time", CreditArea.now()).put("use_time", "")
					.put("expire_time", CreditArea.today().plusDays(draw.optInt("valid_days")).toString()));
			return Reply.ok(new JSONObject().put("status", 1).put("status_name", prize.optString("status_name"))
					.put("red_money", prize.optInt("red_money")));
		});
		// the user's red envelopes of a type that can still be used
		s.on("/mobile/user/red_packet", r -> {
			JSONArray usable = new JSONArray(), mine = Store.findAll("red_packets", "uid", r.get("uid"));
			for (int i = 0; i < mine.length(); i++) {
				if (usable(mine.getJSONObject(i), r.get("type"))) {
					usable.put(mine.getJSONObject(i));
				}
			}
			return Reply.ok(usable);
		});
	}

	/** Not used, not expired at the credit area's today, and of the type asked (any when type is empty). */
	static boolean usable(JSONObject red, String type) {
		return red.optInt("status") == 1 && red.optString("expire_time").compareTo(CreditArea.today().toString()) >= 0
				&& ("".equals(type) || type.equals(red.optString("type")));
	}

	/** The points record of the account uid, made with no points when the account has none yet. */
	static JSONObject points(String uid) throws Exception {
		JSONObject account = Store.account(uid);
		if (account == null) {
			return null;
		}
		JSONObject p = Store.find("points_accounts", "uid", uid);
		return p != null ? p : Store.add("points_accounts", new JSONObject().put("uid", account.optInt("uid")).put("stu_jf", 0));
	}
}
