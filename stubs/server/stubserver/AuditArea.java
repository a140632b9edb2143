package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Identification: the verification state, the student details, the three
 * photos, the confirmation and the video booking, and the area and school pickers.
 *
 * The state is the checkout's "auth" record of the uid (seed/checkout.json; the status route
 * answers every host, the checkout's int.shop.example too): auth_info (student) and auth_video
 * (video), 0 not started, 1 details given (photos to do) / video to book, 2 under review / video
 * booked, 3 passed, 4 refused; an account without a record reads as 0 and 0. What was given is in
 * seed/audit.json "audits" (one record per uid); "areas" are regions {region_id, region_name,
 * parent_id} (0: a province), "schools" {school_id, school_name, province_id, city_id, district_id}.
 */
public class AuditArea implements Area {

	/** The name of each state */
	static final String[] AUTH_NAMES = {"未认证", "未提交", "审核中", "已通过", "未通过"};
	/** Upload type to the record's field */
	static final String[][] PHOTOS = { { "SFZ_Z", "img_sfz_url" }, { "XSZ_Z", "img_xsz_url" }, { "TYPE_Z", "type_img_url" } };
	static final int MAX_UPLOAD = 2 * 1024 * 1024;
	static final String IMAGE_BASE = "http://image.shop.example/audit/";

	@Override
	public void register(StubServer s) {
		// A1 the state (the My tab's bank card check and the identification screens)
		s.on("/audit/v2/read/status", Store.signed(r -> {
			JSONObject a = state(r.get("uid"));
			int info = a.optInt("auth_info"), video = a.optInt("auth_video");
			return Reply.ok(new JSONObject().put("auth_info", info).put("auth_video", video)
					.put("auth_info_name", AUTH_NAMES[info]).put("auth_video_name", AUTH_NAMES[video]));
		}));
		// A3-A5 what was given: the student details and photos, and the video booking
		s.on("/audit/v2/read", Store.signed(r -> {
			JSONObject a = audit(r.get("uid")), st = state(r.get("uid"));
			JSONObject data = new JSONObject().put("uid", a.optInt("uid")).put("img_url", IMAGE_BASE);
			for (String k : new String[] { "name", "identity", "school_id", "school_name", "dorm_address", "education_levels",
					"gradion_years", "class", "img_sfz_url", "img_xsz_url", "type_img_url", "video_qq", "video_time" }) {
				data.put(k, a.optString(k));
			}
			return Reply.ok(data.put("auth_info", st.optInt("auth_info")).put("auth_video", st.optInt("auth_video")));
		}));
		// A6 the student details: editable until submitted for review
		s.on("/audit/v2/textPost", Store.signed(r -> {
			JSONObject a = audit(r.get("uid")), st = state(r.get("uid"));
			if (st.optInt("auth_info") == 2 || st.optInt("auth_info") == 3) {
				return Reply.envelope(100, "认证资料" + AUTH_NAMES[st.optInt("auth_info")] + "，不能修改", null);
			}
			for (String k : new String[] { "name", "school_id", "education_levels", "gradion_years", "class", "dorm_address" }) {
				if (r.get(k).trim().isEmpty()) {
					return Reply.envelope(100, "请填写完整的认证信息", null);
				}
			}
			if (!validIdentity(r.get("identity"))) {
				return Reply.envelope(100, "身份证号码有误", null);
			}
			JSONObject school = Store.find("schools", "school_id", r.get("school_id"));
			if (school == null) {
				return Reply.envelope(100, "没有该学校", null);
			}
			for (String k : new String[] { "name", "identity", "school_id", "education_levels", "gradion_years", "class", "dorm_address" }) {
				a.put(k, r.get(k).trim());
			}
			a.put("school_name", school.optString("school_name"));
			st.put("auth_info", 1);
			return Reply.envelope(200, "基本信息已保存", null);
		}));
		// A7 one photo (multipart "load", at most 2 MB)
		s.on("/audit/v2/imagePost", Store.signed(r -> {
			String field = null;
			for (String[] p : PHOTOS) {
				field = p[0].equals(r.get("type")) ? p[1] : field;
			}
			byte[] load = r.uploads.get("load");
			if (field == null || load == null || load.length == 0) {
				return Reply.envelope(100, "请选择要上传的图片", null);
			}
			if (load.length > MAX_UPLOAD) {
				return Reply.envelope(1001, "上传文件过大", null);
			}
			String path = r.get("uid") + "_" + r.get("type") + "_" + System.currentTimeMillis() + ".jpg";
			audit(r.get("uid")).put(field, path);
			Store.add("photos", new JSONObject().put("path", path).put("bytes", load));
			JSONObject o = new JSONObject().put("status", 200).put("message", "上传成功")
					.put("data", new JSONObject().put("img_url", IMAGE_BASE).put("img_path", path))
					.put("error", new JSONObject().put("message", true));
			return Reply.json(o);
		}));
		// A8 the photos are confirmed: the details go to review
		s.on("/audit/v2/ConfirmText", Store.signed(r -> {
			JSONObject a = audit(r.get("uid")), st = state(r.get("uid"));
			if (st.optInt("auth_info") != 1) {
				return Reply.envelope(100, st.optInt("auth_info") == 0 || st.optInt("auth_info") == 4 ? "请先填写基本信息"
						: "认证资料" + AUTH_NAMES[st.optInt("auth_info")], null);
			}
			for (String[] p : PHOTOS) {
				if (a.optString(p[1]).isEmpty()) {
					return Reply.envelope(100, "请先上传三张照片", null);
				}
			}
			st.put("auth_info", 2);
			return Reply.envelope(200, "提交成功，请等待审核", null);
		}));
		// A9 the video booking
		s.on("/audit/v2/VideoPost", Store.signed(r -> {
			JSONObject a = audit(r.get("uid")), st = state(r.get("uid"));
			if (st.optInt("auth_video") == 3) {
				return Reply.envelope(100, "视频认证已通过", null);
			}
			if (r.get("video_qq").trim().isEmpty() || r.get("video_time").trim().isEmpty()) {
				return Reply.envelope(100, "请填写QQ号和预约时间", null);
			}
			a.put("video_qq", r.get("video_qq").trim()).put("video_time", r.get("video_time").trim());
			st.put("auth_video", 2);
			return Reply.envelope(200, "预约成功", null);
		}));
		// A10 provinces, or the regions under parent_id
		s.on("api.example/front/area", AuditArea::areas);
		// A11 the schools of a city (and district when given)
		s.on("api.example/front/school", AuditArea::schools);
		// the uploaded photos, as they came ("photos": path and bytes); 404 for a path never uploaded
		s.on("image.shop.example/audit/*", r -> {
			JSONObject photo = Store.find("photos", "path", r.last());
			return photo == null ? Reply.notFound() : Reply.bytes("image/jpeg", (byte[]) photo.get("bytes"));
		});
	}

	/** The uid's audit record (what was given), made empty when it has none. */
	static JSONObject audit(String uid) throws Exception {
		JSONObject a = Store.find("audits", "uid", uid);
		return a != null ? a : Store.add("audits", new JSONObject().put("uid", Integer.parseInt(uid)));
	}

	/** The uid's state (the checkout's "auth" record), made (0 and 0) when it has none. */
	static JSONObject state(String uid) throws Exception {
		JSONObject a = Store.find("auth", "uid", uid);
		return a != null ? a : Store.add("auth", new JSONObject().put("uid", Integer.parseInt(uid)).put("auth_info", 0).put("auth_video", 0));
	}

	/** 18 digits (the last may be X) with the right check digit. */
	static boolean validIdentity(String id) {
		id = id.trim().toUpperCase();
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int[] power = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * power[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/** The provinces, or the regions under parent_id (also AddressArea's province, city and district lists). */
	static Reply areas(Request r) throws Exception {
		String parent = r.get("parent_id").isEmpty() ? "0" : r.get("parent_id");
		JSONArray out = new JSONArray(), areas = Store.findAll("areas", "parent_id", parent);
		for (int i = 0; i < areas.length(); i++) {
			JSONObject a = areas.getJSONObject(i);
			out.put(new JSONObject().put("region_id", a.optString("region_id")).put("region_name", a.optString("region_name")));
		}
		return Reply.ok(out);
	}

	/** The schools of a city (and district when given); also AddressArea's school list. */
	static Reply schools(Request r) throws Exception {
		JSONArray out = new JSONArray(), schools = Store.findAll("schools", "city_id", r.get("city_id"));
		for (int i = 0; i < schools.length(); i++) {
			JSONObject sc = schools.getJSONObject(i);
			if (sc.optString("province_id").equals(r.get("province_id"))
					&& (r.get("district_id").isEmpty() || sc.optString("district_id").equals(r.get("district_id")))) {
				out.put(new JSONObject().put("school_id", sc.optString("school_id")).put("school_name", sc.optString("school_name")));
			}
		}
		return Reply.ok(out);
	}
}
