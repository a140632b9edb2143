package stubserver;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The goods page and checkout; data in seed/checkout.json.
 *
 * goods_details (by goods id of seed/goods.json "goods"): stock, images (how many), introduction,
 * detail_content, param_content, attributes (names), skus {goods_id, attr_val_list "v1:v2" in
 * attributes order, goods_price}. A goods without one is sold as one sku of its list price.
 * goods_settings: the periods, the fee rate of each period (the price over p periods is the sku
 * price x (1 + rate)), the down-payment percents offered, and the credit shown to guests.
 * goods_appraises: goods, person, star, content, time. addresses: the shipping address of a uid.
 * auth: uid, auth_info, auth_video (3 passed). red_packets (listed by PointsArea): red_id, uid, type,
 * red_money, status (1 usable, 2 used), create_time, use_time, expire_time.
 *
 * order/add takes the page's orderDetail (goods_id of a sku, period, first_pay_percent, and red_id
 * when a red packet is used) and adds the order to "orders" (CreditArea), where the bills see it.
 */
public class GoodsArea implements Area {

	static final String GOODS = "/mobile/goods/";
	static final int APPRAISE_PAGE = 10;

	@Override
	public void register(StubServer s) {
		// G7, G8 the goods page: the goods, its skus with their prices per period, the credit
		s.on(GOODS + "detail/*", r -> detail(r.last(), Store.object("goods_settings").optInt("default_credit"), "default_credit"));
		s.on(GOODS + "detail_user/*", Store.signed(r -> detail(r.last(), available(r.get("uid")), "credit")));
		// G9 the reviews of a goods, ten a page from page 1
		s.on(GOODS + "appraise/*", r -> {
			JSONArray all = Store.findAll("goods_appraises", "goods", r.last()), list = new JSONArray();
			int page = r.getInt("page", 1);
			JSONArray one = Store.page(all, page, APPRAISE_PAGE, 1);
			for (int i = 0; i < one.length(); i++) {
				JSONObject a = one.getJSONObject(i);
				list.put(new JSONObject().put("content", a.optString("content")).put("person", a.optString("person"))
						.put("star", a.optString("star")).put("time", a.optString("time")));
			}
			return Reply.ok(HomeArea.paged(all.length(), page, APPRAISE_PAGE).put("list", list));
		});
		// the shipping address; status 100 when there is none
		s.on("api.installment.example/address", Store.signed(r -> AddressArea.address(address(r.get("uid")))));
		// submit an order
		s.on("/mobile/order/add", Store.signed(r -> {
			String uid = r.get("uid");
			JSONObject a = AuditArea.state(uid), sku = sku(r.get("goods_id"));
			if (a.optInt("auth_info") != 3 || a.optInt("auth_video") != 3) {
				return Reply.envelope(100, "请先通过学生认证和视频认证", null);
			}
			if (address(uid) == null) {
				return Reply.envelope(100, "请先添加收货地址", null);
			}
			if (sku == null) {
				return Reply.envelope(100, "商品不存在", null);
			}
			JSONObject goods = Store.find("goods", "id", sku.optString("goods"));
			JSONObject d = Store.find("goods_details", "goods", sku.optString("goods"));
			int period = r.getInt("period", 0), percent = r.getInt("first_pay_percent", -1);
			JSONObject settings = Store.object("goods_settings");
			if (!contains(settings.optJSONArray("periods"), period) || !contains(settings.optJSONArray("first_pay"), percent)) {
				return Reply.envelope(100, "分期数或首付比例有误", null);
			}
			if (d != null && d.optInt("stock") <= 0) {
				return Reply.envelope(100, "该商品暂时无货", null);
			}
			double price = price(sku.optDouble("goods_price"), period);
			double first = CreditArea.round(price * percent / 100);
			JSONObject red = null;
			if (!r.get("red_id").equals("")) {
				red = Store.find("red_packets", "red_id", r.get("red_id"));
				if (red == null || !red.optString("uid").equals(uid) || !PointsArea.usable(red, "1")) {
					return Reply.envelope(100, "红包不可用", null);
				}
			}
			double redMoney = red == null ? 0 : red.optDouble("red_money");
			if (price - first - redMoney > available(uid)) {
				return Reply.envelope(100, "您的信用额度不足", null);
			}
			String now = CreditArea.now();
			if (red != null) {
				red.put("status", 2).put("use_time", now);
			}
			if (d != null) {
				d.put("stock", d.optInt("stock") - 1);
			}
			JSONObject o = Store.add("orders", new JSONObject().put("uid", Integer.parseInt(uid)).put("goods_id", goods.optInt("id"))
					.put("goods_name", sku.optString("goods_name")).put("img_path", sku.optString("goods_img"))
					.put("goods_price", price).put("pay_first_price", first).put("first_pay", first > 0 ? 2 : 1)
					.put("periods", period).put("monthly_price", CreditArea.round((price - first - redMoney) / period))
					.put("create_time", now).put("status", 1));
			o.put("business_no", "F" + CreditArea.today().toString().replace("-", "") + String.format("%05d", o.optLong("id")));
			return Reply.ok(new JSONObject().put("business_no", o.optString("business_no")));
		}));
	}

	/** The goods page's data, with the credit under the name the page reads for a guest or a user. */
	static Reply detail(String id, double credit, String creditName) throws Exception {
		JSONObject goods = Store.find("goods", "id", id);
		if (goods == null) {
			return Reply.envelope(100, "商品不存在", null);
		}
		JSONObject d = Store.find("goods_details", "goods", id), settings = Store.object("goods_settings");
		d = d != null ? d : new JSONObject();
		JSONArray images = new JSONArray(), attributes = new JSONArray(), skus = new JSONArray();
		for (int i = 1; i <= Math.max(1, d.optInt("images")); i++) {
			images.put(HomeArea.IMG + goods.optString("img") + "-" + i + "_" + goods.optString("color", "CCCCCC") + ".png");
		}
		JSONArray names = d.optJSONArray("attributes");
		for (int i = 0; names != null && i < names.length(); i++) {
			attributes.put(new JSONObject().put("attr_name", names.getString(i)));
		}
		JSONArray all = skus(id);
		for (int i = 0; i < all.length(); i++) {
			JSONObject sku = all.getJSONObject(i);
			JSONArray prices = new JSONArray();
			JSONArray periods = settings.optJSONArray("periods");
			for (int j = 0; j < periods.length(); j++) {
				prices.put(new JSONObject().put("period", periods.getString(j))
						.put("price", String.format(Locale.ROOT, "%.2f", price(sku.optDouble("goods_price"), periods.getInt(j)))));
			}
			skus.put(new JSONObject().put("goods_id", sku.optString("goods_id")).put("goods_name", sku.optString("goods_name"))
					.put("goods_price", sku.optString("goods_price")).put("goods_img", sku.optString("goods_img"))
					.put("attr_val_list", sku.optString("attr_val_list")).put("first_pay", settings.optJSONArray("first_pay"))
					.put("is_job", "0").put("period_price", prices));
		}
		return Reply.ok(new JSONObject().put("name", goods.optString("name")).put("price", goods.optString("price"))
				.put("stock", d.optString("stock", "1")).put("introduction", d.optString("introduction"))
				.put("detail_content", d.optString("detail_content")).put("param_content", d.optString("param_content"))
				.put("images", images).put(creditName, credit).put("support_periods", settings.optJSONArray("periods"))
				.put("attributes", attributes).put("goods_list", skus));
	}

	/** The skus of a goods with their names and pictures; one of the list price when it has none. */
	static JSONArray skus(String id) throws Exception {
		JSONObject goods = Store.find("goods", "id", id), d = Store.find("goods_details", "goods", id);
		JSONArray seeded = d == null ? null : d.optJSONArray("skus"), out = new JSONArray();
		if (seeded == null) {
			seeded = new JSONArray().put(new JSONObject().put("goods_id", goods.optString("id")).put("attr_val_list", "")
					.put("goods_price", goods.optString("price")));
		}
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject sku = new JSONObject(seeded.getJSONObject(i).toString());
			String values = sku.optString("attr_val_list").replace(":", " ");
			sku.put("goods", goods.optInt("id")).put("goods_name", (goods.optString("name") + " " + values).trim())
					.put("goods_img", HomeArea.img(goods));
			out.put(sku);
		}
		return out;
	}

	/** The sku of that id, from any goods, or null. */
	static JSONObject sku(String skuId) throws Exception {
		JSONArray goods = Store.list("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONArray skus = skus(goods.getJSONObject(i).optString("id"));
			for (int j = 0; j < skus.length(); j++) {
				if (skus.getJSONObject(j).optString("goods_id").equals(skuId)) {
					return skus.getJSONObject(j);
				}
			}
		}
		return null;
	}

	/** What a sku costs over so many periods (the fee of that period added). */
	static double price(double price, int period) {
		return CreditArea.round(price * (1 + Store.object("goods_settings").optJSONObject("rates").optDouble(String.valueOf(period), 0)));
	}

	/** The credit left: the account's limit less every unpaid period of its running orders. */
	static double available(String uid) {
		double unpaid = 0;
		for (CreditArea.Line l : CreditArea.lines(uid)) {
			unpaid += l.paid ? 0 : l.money;
		}
		return CreditArea.round(CreditArea.account(uid).optDouble("credit", 0) - unpaid);
	}

	/** The uid's address (AddressArea.saved), or null when it has none (one without an ID card number counts as none). */
	static JSONObject address(String uid) throws Exception {
		JSONObject a = AddressArea.saved(uid);
		return a == null || a.optString("identity").equals("") ? null : a;
	}

	static boolean contains(JSONArray a, int value) {
		for (int i = 0; a != null && i < a.length(); i++) {
			if (a.optInt(i, -1) == value) {
				return true;
			}
		}
		return false;
	}
}
