package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part-time jobs: the stand-in page of the H5 job app, and the endpoints of the
 * native part-time screens (RequestCodes on job.example, JobApi on job.installments.example,
 * the resume on all three job hosts); data in seed/job.json.
 */
public class JobArea implements Area {

	/** Jobs a page of the job lists. */
	static final int PAGE_SIZE = 5;
	static final String[] WEEKDAYS = { "", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	@Override
	public void register(StubServer s) {
		// the H5 job app is outside: a plain page at its address; the route after # stays in the page
		s.on("h5.parttime.example/", r -> Reply.bytes("text/html; charset=utf-8", page(
				"兼职", "<p id=\"route\"></p><script>document.getElementById('route').textContent = location.hash;</script>")));
		s.on("image.shop.example/job/*", r -> {
			JSONObject o = Store.find("jobs", "ice", r.last());
			if (o == null) {
				o = Store.find("job_shops", "img", "http://image.shop.example/job/" + r.last());
			}
			return o == null ? Reply.notFound() : Reply.bytes("image/png", StartArea.png(o));
		});

		// job lists by city (name or id), type, region and keyword; the first page is 1, or 0 for the part list
		s.on("/job/v1/lists/android", r -> list(r, 1));
		s.on("/job/v1/part/lists/android", r -> list(r, 0));
		// job detail; status 3 once the user has applied
		s.on("/job/v1/show/android", r -> {
			JSONObject job = Store.find("jobs", "id", r.get("id"));
			if (job == null) {
				return Reply.envelope(404, "该兼职不存在", null);
			}
			JSONObject mine = Store.checkToken(r.get("uid"), r.get("token")) ? application(r.get("uid"), job.optString("id")) : null;
			return Reply.ok(detail(job).put("status", mine != null ? 3 : job.optInt("status")));
		});
		s.on("/job/v1/apply/android", Store.signed(r -> {
			JSONObject job = Store.find("jobs", "id", r.get("job_id"));
			if (job == null) {
				return Reply.envelope(404, "该兼职不存在", null);
			}
			if (application(r.get("uid"), r.get("job_id")) != null) {
				return Reply.envelope(300, "您已申请过该兼职", null);
			}
			return Reply.ok(Store.add("applications", new JSONObject().put("uid", r.getInt("uid", 0))
					.put("job_id", job.optInt("id")).put("click", 0).put("is_state", 1).put("status", 1)
					.put("school", r.get("school_name")).put("uname", r.get("name")).put("mobile", r.get("phone"))
					.put("apply_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("state_info", "报名成功，等待审核")));
		}));
		// my applications, one of them with its job, and the days still to work
		s.on("/job/v1/apply/lists/android", Store.signed(r -> {
			JSONArray out = new JSONArray(), mine = Store.findAll("applications", "uid", r.get("uid"));
			for (int i = 0; i < mine.length(); i++) {
				JSONObject a = mine.getJSONObject(i), job = Store.find("jobs", "id", a.opt("job_id"));
				out.put(new JSONObject(a.toString()).put("title", job.optString("title")).put("region", job.optString("region"))
						.put("ice_url", job.optString("ice_url")).put("ice", job.optString("ice")));
			}
			return Reply.ok(out);
		}));
		s.on("/job/v1/apply/detail/android", Store.signed(r -> {
			JSONObject a = Store.find("applications", "id", r.get("id"));
			if (a == null || !a.optString("uid").equals(r.get("uid"))) {
				return Reply.envelope(404, "没有该兼职申请", null);
			}
			return Reply.ok(detail(Store.find("jobs", "id", a.opt("job_id"))).put("status", a.optInt("status")));
		}));
		s.on("/job/v1/days/android", Store.signed(r -> {
			JSONObject d = Store.find("work_days", "uid", r.get("uid"));
			int total = d == null ? 0 : d.optInt("total_day");
			return Reply.ok(new JSONObject().put("is_day", total > 0 ? 1 : 0).put("total_day", total)
					.put("day", total - (d == null ? 0 : d.optInt("worked_day"))));
		}));
		// the resume (three hosts), its form, and the job intent: types and weekdays
		s.on("/job/v2/getinfo/android", Store.signed(r -> {
			JSONObject resume = Store.find("resumes", "uid", r.get("uid"));
			return Reply.ok(resume == null ? null : info(resume));
		}));
		s.on("/job/v2/postinfo/android", Store.signed(r -> {
			resume(r.get("uid")).put("name", r.get("name")).put("phone", r.get("phone")).put("sex", r.get("sex"))
					.put("school_name", r.get("school_name"));
			return Reply.ok(null);
		}));
		s.on("/job/v1/position/android", r -> Reply.ok(Store.list("job_types")));
		s.on("/job/v1/intent/android", Store.signed(r -> {
			JSONArray intent = new JSONArray(), times = new JSONArray();
			for (String id : r.get("type_ids").split("\\|")) {
				JSONObject type = Store.find("job_types", "id", id);
				if (type != null) {
					intent.put(new JSONObject().put("id", type.optInt("id")).put("name", type.optString("name")).put("info", ""));
				}
			}
			for (String day : r.get("times").split("\\|")) {
				int d = day.matches("[1-7]") ? Integer.parseInt(day) : 0;
				if (d > 0) {
					times.put(new JSONObject().put("id", d).put("name", WEEKDAYS[d]));
				}
			}
			if (intent.length() == 0 || times.length() == 0) {
				return Reply.envelope(400, "请选择兼职类型和时间", null);
			}
			resume(r.get("uid")).put("intent", intent).put("job_time", times);
			return Reply.ok(null);
		}));
		// the part-time shops of a type, and the jobs of a shop
		s.on("/job/v1/shop/lists/android", r -> Reply.ok(Store.findAll("job_shops", "type", r.get("id"))));
		s.on("/job/v1/shop/jobs/android", r -> Reply.ok(Store.findAll("shop_jobs", "shop_id", r.get("id"))));
	}

	/** One page of the jobs that match the filters, with page, page_size and total. */
	static Reply list(Request r, int first) throws Exception {
		String city = r.get("city").replaceAll("市$", ""), type = r.get("type");
		if (!"".equals(city) && !city.matches("\\d+")) {
			JSONObject c = Store.find("cities", "name", city);
			city = c == null ? "-1" : c.optString("id");
		}
		JSONArray all = Store.list("jobs"), found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject job = all.getJSONObject(i);
			if (("".equals(city) || city.equals(job.optString("city_id"))) && ("".equals(type) || type.equals(job.optString("type_id")))
					&& job.optString("region").contains(r.get("region")) && job.optString("title").contains(r.get("keyword"))) {
				found.put(detail(job));
			}
		}
		int page = Math.max(first, r.getInt("page", first));
		return Reply.json(new JSONObject().put("status", 200).put("message", "成功")
				.put("data", Store.page(found, page, PAGE_SIZE, first)).put("page", page - first + 1)
				.put("page_size", PAGE_SIZE).put("total", found.length()));
	}

	/** A job as the app reads it: its record with the name of its type. */
	static JSONObject detail(JSONObject job) throws Exception {
		JSONObject type = Store.find("job_types", "id", job.opt("type_id"));
		return new JSONObject(job.toString()).put("type", type == null ? "" : type.optString("name"));
	}

	static JSONObject application(String uid, String jobId) {
		JSONArray mine = Store.findAll("applications", "uid", uid);
		for (int i = 0; i < mine.length(); i++) {
			if (mine.optJSONObject(i).optString("job_id").equals(jobId)) {
				return mine.optJSONObject(i);
			}
		}
		return null;
	}

	/** The user's resume record, added empty when there is none. */
	static JSONObject resume(String uid) throws Exception {
		JSONObject resume = Store.find("resumes", "uid", uid);
		return resume != null ? resume : Store.add("resumes", new JSONObject().put("uid", Integer.parseInt(uid))
				.put("intent", new JSONArray()).put("job_time", new JSONArray()));
	}

	/**
	 * The resume as getinfo answers it: state 1 once it has a name, completeness the percent of
	 * its eight parts filled in.
	 */
	static JSONObject info(JSONObject resume) throws Exception {
		String[] parts = { "name", "phone", "sex", "birthday", "qq", "school_name" };
		int filled = 0;
		for (String p : parts) {
			filled += "".equals(resume.optString(p)) ? 0 : 1;
		}
		filled += resume.optJSONArray("intent").length() > 0 ? 1 : 0;
		filled += resume.optJSONArray("job_time").length() > 0 ? 1 : 0;
		return new JSONObject(resume.toString()).put("id", resume.optInt("uid")).put("schoolData", new JSONArray())
				.put("state", "".equals(resume.optString("name")) ? 0 : 1).put("completeness", filled * 100 / 8);
	}

	static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}
}
