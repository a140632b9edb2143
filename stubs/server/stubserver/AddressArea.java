package stubserver;

import org.json.JSONObject;

/**
 * The shipping address screens of two other versions: MyShippingAddressActivity on
 * api.campus-shop.example / int.campus-shop.example and MyActivity on api.shop.example. They read
 * and write the checkout's "addresses" (seed/checkout.json, one record per uid: name, phone,
 * identity, school_id, school_name, school_address, dorm_address, detail_address) and pick the
 * school through AuditArea's "areas" and "schools" (seed/audit.json). No seed of its own. A user
 * with no saved address has the one of a passed student verification (saved()).
 */
public class AddressArea implements Area {

	@Override
	public void register(StubServer s) {
		// the address (status 100: none yet); the campus version's counts only with an ID card number, as the checkout's
		s.on("api.campus-shop.example/address", r -> address(GoodsArea.address(r.get("uid"))));
		s.on("api.shop.example/address", r -> address(saved(r.get("uid"))));
		// the pickers: provinces, or the regions under parent_id; the schools of a district
		s.on("/mobile/student/getProvinces", AuditArea::areas);
		s.on("/mobile/student/getSchools", AuditArea::schools);
		// the campus version adds the address with the ID card number, signed
		s.on("int.campus-shop.example/front/address/android", Store.signed(r -> {
			if (!AuditArea.validIdentity(r.get("identity").trim())) {
				return Reply.envelope(300, "身份证号码不正确", null);
			}
			return save(r, new JSONObject().put("identity", r.get("identity").trim()));
		}));
		// the older version sends the uid only
		s.on("api.shop.example/address/add", r -> {
			if (Store.account(r.get("uid")) == null) {
				return Reply.envelope(300, "用户不存在", null);
			}
			return save(r, new JSONObject());
		});
	}

	static Reply address(JSONObject a) {
		return a == null ? Reply.envelope(100, "您还没有收货地址", null) : Reply.ok(a);
	}

	/** Stores the uid's address (replacing the old one) with the school's name and place. */
	static Reply save(Request r, JSONObject a) throws Exception {
		JSONObject school = Store.find("schools", "school_id", r.get("school_id"));
		if (school == null) {
			return Reply.envelope(300, "请选择学校", null);
		}
		for (String k : new String[] { "name", "phone", "dorm_address" }) {
			if (r.get(k).trim().isEmpty()) {
				return Reply.envelope(300, "请填写完整的收货信息", null);
			}
			a.put(k, r.get(k).trim());
		}
		Store.update("addresses", "uid", at(school, a.put("uid", Integer.parseInt(r.get("uid")))));
		return Reply.envelope(200, "地址保存成功", null);
	}

	/** The address a (name, phone, dorm_address given) at the school, with its place. */
	static JSONObject at(JSONObject school, JSONObject a) throws Exception {
		String place = name(school.optString("province_id")) + name(school.optString("city_id")) + name(school.optString("district_id"));
		return a.put("school_id", school.optString("school_id")).put("school_name", school.optString("school_name")).put("school_address", place)
				.put("detail_address", place + school.optString("school_name") + " " + a.optString("dorm_address"));
	}

	/**
	 * The uid's saved address; without one, the address of its passed student verification (name,
	 * ID card number, school and dorm as given, the account's phone); else null.
	 */
	static JSONObject saved(String uid) throws Exception {
		JSONObject a = Store.find("addresses", "uid", uid), audit = Store.find("audits", "uid", uid);
		if (a != null || audit == null || AuditArea.state(uid).optInt("auth_info") != 3) {
			return a;
		}
		return at(Store.find("schools", "school_id", audit.optString("school_id")), new JSONObject().put("uid", audit.optInt("uid"))
				.put("name", audit.optString("name")).put("phone", Store.account(uid).optString("username"))
				.put("identity", audit.optString("identity")).put("dorm_address", audit.optString("dorm_address")));
	}

	static String name(String regionId) {
		JSONObject a = Store.find("areas", "region_id", regionId);
		return a == null ? "" : a.optString("region_name");
	}
}
