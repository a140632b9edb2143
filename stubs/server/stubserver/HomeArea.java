/*
 * Registers shop routes on the StubServer and answers them from Store collections: home banners
 * and hot goods, paged stories, goods lists, the category tree, open cities, campaign pages and
 * their comments, and generated images. Every goods list goes through goodsPage, which cuts one
 * page with Store.page, maps each record with item and wraps the result with paged, whose
 * last_page is total divided by per page rounded up, and at least 1. Image URLs made by img end in
 * the record's colour, or CCCCCC when none is set, and the image route reads that colour back to
 * draw a 120 by 120 PNG. Campaign comments are added through Store.signed into event_comments,
 * which the appraise route lists in reverse stored order.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home tab and the goods lists; data in seed/goods.json,
 * the open cities of seed/start.json. Images are solid PNGs whose colour is in their name.
 */
public class HomeArea implements Area {

	static final String IMG = "http://image.shop.example/img/";
	/** Goods a page in the goods lists (the app sends only the page). */
	static final int GOODS_PAGE = 6;
	static final int STORY_PAGE = 2;

	@Override
	public void register(StubServer s) {
		// banners and hot goods
		s.on("/mobile/goods/index", r -> {
			JSONArray banners = new JSONArray(), hot = new JSONArray();
			JSONArray all = Store.list("home_banners");
			for (int i = 0; i < all.length(); i++) {
				JSONObject b = all.getJSONObject(i);
				banners.put(new JSONObject().put("type", b.optString("type")).put("url", b.optString("url"))
						.put("goods", b.optString("goods")).put("img_path", img(b))
						.put("activity_title", b.optString("activity_title")));
			}
			JSONArray hotGoods = Store.findAll("goods", "hot", true);
			for (int i = 0; i < hotGoods.length(); i++) {
				hot.put(item(hotGoods.getJSONObject(i)).put("type", "goods").put("url", "").put("activity_title", ""));
			}
			return Reply.ok(new JSONObject().put("banner", banners).put("hot", hot));
		});
		// load-more: the stories, with the user's lauds when logged in
		s.on("/mobile/goods/story", r -> {
			if (!r.get("uid").equals("") && !Store.checkToken(r.get("uid"), r.get("token"))) {
				return Reply.badToken();
			}
			JSONArray all = Store.list("stories"), list = new JSONArray();
			int page = r.getInt("page", 1);
			JSONArray one = Store.page(all, page, STORY_PAGE, 1);
			for (int i = 0; i < one.length(); i++) {
				JSONObject st = one.getJSONObject(i);
				JSONArray lauds = st.optJSONArray("laud_uids");
				boolean mine = false;
				for (int j = 0; j < lauds.length(); j++) {
					mine |= lauds.optString(j).equals(r.get("uid"));
				}
				list.put(new JSONObject().put("banner", img(st)).put("name", st.optString("name"))
						.put("lauds", String.valueOf(lauds.length())).put("url", st.optString("url")).put("is_laud", mine ? 1 : 0));
			}
			return Reply.ok(paged(all.length(), page, STORY_PAGE).put("list", list));
		});
		// all goods, goods of a category or a brand, search
		s.on("/mobile/goods/list", r -> Reply.ok(goodsPage(Store.list("goods"), r.getInt("page", 1), GOODS_PAGE)));
		s.on("/mobile/goods/cat_list", r -> Reply.ok(goodsPage(Store.findAll("goods", "cname", r.get("cname")),
				r.getInt("page", 1), GOODS_PAGE).put("cat_name", catName(r.get("cname"))).put("brand_name", "")));
		s.on("/mobile/goods/brand_list", r -> Reply.ok(goodsPage(Store.findAll("goods", "brand", r.get("cname")),
				r.getInt("page", 1), GOODS_PAGE).put("brand_name", r.get("cname")).put("cat_name", "")));
		s.on("/mobile/goods/search", r -> {
			JSONArray all = Store.list("goods"), found = new JSONArray();
			String word = r.get("keyword").toLowerCase();
			for (int i = 0; i < all.length(); i++) {
				if (!word.equals("") && all.getJSONObject(i).optString("name").toLowerCase().contains(word)) {
					found.put(all.getJSONObject(i));
				}
			}
			return Reply.ok(goodsPage(found, r.getInt("page", 1), r.getInt("page_num", 10)));
		});
		// the category tree
		s.on("/mobile/goods/category", r -> {
			JSONArray all = Store.list("goods_categories"), tree = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject c = all.getJSONObject(i);
				tree.put(new JSONObject().put("display_name", c.optString("display_name")).put("img_path", img(c))
						.put("second", c.optJSONArray("second")));
			}
			return Reply.ok(tree);
		});
		// the open cities
		s.on("/mobile/city_list", r -> {
			JSONArray open = Store.findAll("cities", "state", 1), list = new JSONArray();
			for (int i = 0; i < open.length(); i++) {
				list.put(new JSONObject().put("city_id", open.getJSONObject(i).optString("id"))
						.put("name", open.getJSONObject(i).optString("name")));
			}
			return Reply.ok(list);
		});
		// the campaign pages .../activity/t{type}/x_{id}.html, their comments
		s.on("mo.installments.example/activity/*", r -> {
			JSONObject e = Store.find("events", "id", r.last().replaceAll("^x_|\\.html$", ""));
			if (e == null) {
				return Reply.notFound();
			}
			String html = "<html><head><meta charset=\"utf-8\"><title>" + e.optString("title") + "</title></head><body><h3>"
					+ e.optString("title") + "</h3><p>" + e.optString("content") + "</p></body></html>";
			return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
		s.on("api.stage.example/activity/appraise", r -> {
			JSONArray mine = Store.findAll("event_comments", "ac_id", r.get("ac_id")), newest = new JSONArray();
			for (int i = mine.length() - 1; i >= 0; i--) {
				newest.put(mine.get(i));
			}
			int size = r.getInt("page_size", 20);
			return Reply.json(new JSONObject().put("status", 200).put("message", "成功").put("page", r.getInt("page", 0))
					.put("page_size", size).put("data", Store.page(newest, r.getInt("page", 0), size, 0)));
		});
		s.on("api.stage.example/activity/appraise_add", Store.signed(r -> {
			if (Store.find("events", "id", r.get("ac_id")) == null || r.get("content").trim().equals("")) {
				return Reply.envelope(400, "评论失败", null);
			}
			JSONObject a = Store.account(r.get("uid"));
			JSONObject c = new JSONObject().put("ac_id", r.getInt("ac_id", 0)).put("uid", a.optInt("uid"))
					.put("nikename", a.optString("name")).put("avatar", AccountArea.profile(a).optString("avatar")).put("content", r.get("content"))
					.put("status", 1).put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Store.add("event_comments", c).put("comment_id", c.optLong("id"));
			return Reply.ok(null);
		}));
		// images: .../img/<path>_<RRGGBB>.png
		s.on("image.shop.example/img/*", r -> {
			String color = r.last().replaceAll("^.*_|\\.png$", "");
			return Reply.bytes("image/png", StartArea.png(new JSONObject().put("color", color).put("width", 120).put("height", 120)));
		});
	}

	static String img(JSONObject o) {
		return IMG + o.optString("img") + "_" + o.optString("color", "CCCCCC") + ".png";
	}

	/** A goods list item as the lists read it. */
	static JSONObject item(JSONObject g) throws Exception {
		return new JSONObject().put("goods", g.optString("id")).put("name", g.optString("name"))
				.put("price", g.optString("price")).put("month_price", g.optString("month_price"))
				.put("period", g.optString("period")).put("img_path", img(g));
	}

	static JSONObject paged(int total, int page, int perPage) throws Exception {
		return new JSONObject().put("total", total).put("current_page", page)
				.put("last_page", Math.max(1, (total + perPage - 1) / perPage)).put("per_page", perPage);
	}

	static JSONObject goodsPage(JSONArray all, int page, int perPage) throws Exception {
		JSONArray one = Store.page(all, page, perPage, 1), list = new JSONArray();
		for (int i = 0; i < one.length(); i++) {
			list.put(item(one.getJSONObject(i)));
		}
		return paged(all.length(), page, perPage).put("list", list);
	}

	/** The display name of a category key, from the category tree. */
	static String catName(String cname) {
		JSONArray all = Store.list("goods_categories");
		for (int i = 0; i < all.length(); i++) {
			JSONArray second = all.optJSONObject(i).optJSONArray("second");
			for (int j = 0; j < second.length(); j++) {
				if (cname.equals(second.optJSONObject(j).optString("cname"))) {
					return second.optJSONObject(j).optString("cat_name");
				}
			}
		}
		return cname;
	}
}
