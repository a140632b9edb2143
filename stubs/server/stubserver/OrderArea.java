package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's orders: the list, one order with its track, confirm receipt and
 * the rating of a received order, on api.installment.example and secure.installment.example (the
 * order detail's shipping address is GoodsArea's).
 *
 * Orders are the "orders" collection of seed/credit.json (the checkout adds to it); status: -1
 * cancelled, 0 under review, 1 down payment due, 2 to be shipped, 4 shipped, 5 received. What the
 * orders add to it is in seed/order.json: "shipments" {business_no, express, tracking_name,
 * tracking_no} once shipped, "order_tracks" {business_no, status, create_time} after the submit,
 * A rating is a review of the goods: it joins the checkout's "goods_appraises" (seed/checkout.json)
 * with the uid and business_no of its order.
 */
public class OrderArea implements Area {

	static final String API = "api.installment.example";

	@Override
	public void register(StubServer s) {
		// the list, newest first, page by page from 1
		s.on(API + "/orders", Store.signed(r -> {
			JSONArray mine = Store.findAll("orders", "uid", r.get("uid")), sorted = new JSONArray();
			for (int i = mine.length() - 1; i >= 0; i--) {
				sorted.put(mine.get(i));
			}
			JSONArray page = Store.page(sorted, r, 1), out = new JSONArray();
			for (int i = 0; i < page.length(); i++) {
				out.put(row(page.getJSONObject(i)));
			}
			return Reply.ok(out);
		}));
		// one order and its track
		s.on(API + "/order_info/*", Store.signed(r -> {
			JSONObject o = CreditArea.order(r.get("uid"), r.last());
			if (o == null) {
				return Reply.envelope(100, "没有找到该订单", null);
			}
			JSONObject order = new JSONObject().put("business_no", o.optString("business_no")).put("status", statusText(o))
					.put("goods_price", o.optString("goods_price")).put("pay_first_price", o.optString("pay_first_price"))
					.put("monthly_price", o.optString("monthly_price")).put("periods", o.optString("periods"))
					.put("goods_name", o.optString("goods_name")).put("create_time", o.optString("create_time"));
			JSONArray track = new JSONArray().put(new JSONObject().put("status", "订单已提交").put("create_time", o.optString("create_time")));
			JSONArray more = Store.findAll("order_tracks", "business_no", o.optString("business_no"));
			for (int i = 0; i < more.length(); i++) {
				track.put(new JSONObject().put("status", more.getJSONObject(i).optString("status"))
						.put("create_time", more.getJSONObject(i).optString("create_time")));
			}
			return Reply.ok(new JSONObject().put("order", order).put("track", track));
		}));
		// confirm receipt of a shipped order
		s.on(API + "/order_take", Store.signed(r -> {
			JSONObject o = CreditArea.order(r.get("uid"), r.get("business_no"));
			if (o == null) {
				return Reply.envelope(100, "没有找到该订单", null);
			}
			if (o.optInt("is_take") == 1) {
				return Reply.envelope(100, "该订单已确认收货", null);
			}
			if (o.optInt("status") != 4) {
				return Reply.envelope(100, "该订单还没有发货", null);
			}
			o.put("is_take", 1).put("status", 5);
			Store.add("order_tracks", new JSONObject().put("business_no", o.optString("business_no")).put("status", "已确认收货")
					.put("create_time", CreditArea.now()));
			return Reply.envelope(200, "确认收货成功", null);
		}));
		// the rating of an order: data only once it is rated
		s.on("secure.installment.example/interface/v2/goods/appraiseOne/*", Store.signed(r -> {
			JSONObject a = appraise(r.get("uid"), r.get("business_no"));
			if (a == null) {
				return Reply.envelope(200, "还没有评价", null);
			}
			return Reply.ok(new JSONObject().put("star", a.optString("star")).put("goods_star", a.optString("goods_star"))
					.put("service_star", a.optString("service_star")).put("content", a.optString("content")));
		}));
		// rating a received order, once (MyOrderAddCommtentActivity)
		s.on("secure.installment.example/interface/v2/goods/appraiseAdd/*", Store.signed(r -> {
			JSONObject o = CreditArea.order(r.get("uid"), r.get("business_no"));
			String[] path = r.path.split("/");// .../appraiseAdd/{goods_id}/android
			if (o == null || !o.optString("goods_id").equals(path[path.length - 2])) {
				return Reply.envelope(100, "没有找到该订单", null);
			}
			if (o.optInt("status") != 5) {
				return Reply.envelope(100, "确认收货后才能评价", null);
			}
			if (appraise(r.get("uid"), r.get("business_no")) != null) {
				return Reply.envelope(100, "该订单已评价", null);
			}
			if (r.get("content").trim().isEmpty()) {
				return Reply.envelope(100, "请输入评价内容", null);
			}
			// a review of the goods too (GoodsArea lists "goods_appraises" on the goods page)
			String name = Store.account(r.get("uid")).optString("name");
			JSONObject a = new JSONObject().put("goods", o.optInt("goods_id")).put("uid", r.get("uid"))
					.put("business_no", r.get("business_no")).put("person", name.isEmpty() ? "" : name.charAt(0) + "**")
					.put("time", CreditArea.today().toString()).put("content", r.get("content").trim());
			for (String k : new String[] { "star", "goods_star", "service_star" }) {
				a.put(k, (int) Math.max(1, Math.min(5, Math.round(Double.parseDouble(r.get(k).isEmpty() ? "5" : r.get(k))))));
			}
			Store.add("goods_appraises", a);
			return Reply.envelope(200, "评价成功", null);
		}));
	}

	/** An order as the list shows it (JsonResolveUtils.getOrderList). */
	static JSONObject row(JSONObject o) throws Exception {
		String no = o.optString("business_no");
		JSONObject ship = Store.find("shipments", "business_no", no);
		JSONObject row = new JSONObject().put("goods_id", o.optInt("goods_id")).put("goods_name", o.optString("goods_name"))
				.put("img_path", o.optString("img_path")).put("business_no", no).put("goods_price", o.optString("goods_price"))
				.put("status", o.optInt("status")).put("status_msg", statusText(o)).put("first_pay", o.optInt("first_pay", 1))
				.put("first_pay_buss", o.optInt("first_pay") == 2 ? no : "").put("time", o.optString("create_time"))
				.put("is_take", o.optInt("is_take")).put("is_express_show", ship != null ? 1 : 0)
				.put("express", ship != null ? ship.optString("express") : "").put("tracking_name", ship != null ? ship.optString("tracking_name") : "")
				.put("tracking_no", ship != null ? ship.optString("tracking_no") : "")
				.put("goods_type", new JSONObject().put("first_price", o.optString("pay_first_price"))
						.put("monthly_price", o.optString("monthly_price")).put("periods", o.optString("periods")))
				.put("is_job", o.optInt("is_job"));
		if (o.optJSONObject("jobs") != null) {
			row.put("jobs", o.getJSONObject("jobs"));
		}
		return row;
	}

	static String statusText(JSONObject o) {
		switch (o.optInt("status")) {
		case -1:
			return "已取消";
		case 0:
			return "审核中";
		case 1:
			return o.optInt("first_pay") == 2 ? "待付首付" : "待发货";
		case 2:
			return "待发货";
		case 4:
			return "已发货";
		case 5:
			return "已收货";
		default:
			return "处理中";
		}
	}

	static JSONObject appraise(String uid, String businessNo) {
		JSONArray all = Store.findAll("goods_appraises", "business_no", businessNo);
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("uid").equals(uid)) {
				return all.optJSONObject(i);
			}
		}
		return null;
	}
}
