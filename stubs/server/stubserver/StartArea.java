package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start-up and background endpoints; data in seed/start.json, and the
 * job applications of seed/job.json.
 */
public class StartArea implements Area {

	static final String API = "http://api.installments.example";

	@Override
	public void register(StubServer s) {
		// splash image: {status, img_url} at the top level, then the image itself
		s.on("/mobile/guide_img", r -> {
			JSONObject g = Store.find("guides", "type", r.get("type"));
			if (g == null) {
				return Reply.envelope(100, "暂无引导图", null);
			}
			return Reply.json(new JSONObject().put("status", 200).put("message", "成功")
					.put("img_url", "http://image.shop.example/guide/" + g.optString("name") + ".png"));
		});
		s.on("/guide/*", r -> {
			JSONObject g = Store.find("guides", "name", r.last().replaceAll("\\.png$", ""));
			return g == null ? Reply.notFound() : Reply.bytes("image/png", png(g));
		});
		// is the located city open? name as the locator gives it, with or without 市
		s.on("/job/v1/region/android", r -> {
			String name = r.get("name");
			JSONObject city = Store.find("cities", "name", name);
			if (city == null) {
				city = Store.find("cities", "name", name.replaceAll("市$", ""));
			}
			if (city == null) {
				return Reply.envelope(200, "该城市暂未开通", new JSONObject().put("id", 0).put("name", name).put("state", 0));
			}
			return Reply.ok(city);
		});
		// the Umeng stand-ins (stubs/java com.umeng): online parameters and the update check
		s.on("/umeng/config", r -> Reply.ok(Store.object("umeng_config")));
		s.on("/umeng/update", r -> {
			JSONObject app = Store.object("app_release");
			boolean newer = r.getInt("version_code", 0) < app.optInt("version_code");
			return Reply.ok(new JSONObject().put("update", newer ? "Yes" : "No")
					.put("version", app.optString("version_name")).put("update_log", app.optString("update_log"))
					.put("target_size", app.optString("target_size")));
		});
		// the feedback stand-in: what a device has sent ("feedbacks": device, content, time), and sending a text
		s.on("/umeng/feedback/list", r -> Reply.ok(Store.findAll("feedbacks", "device", r.get("device"))));
		s.on("/umeng/feedback/send", r -> {
			if (r.get("content").trim().isEmpty()) {
				return Reply.envelope(100, "请输入反馈内容", null);
			}
			Store.add("feedbacks", new JSONObject().put("device", r.get("device")).put("content", r.get("content").trim())
					.put("time", CreditArea.now()));
			return Reply.envelope(200, "感谢您的反馈", null);
		});
		// the H5 bundle: version and path (GoodsApi.getH5VersionUrl()), then the zip
		s.on("/mobile/h5_version", r -> {
			String version = Store.object("h5").optString("version");
			return Reply.ok(new JSONObject().put("version", version).put("path", API + "/mobile/h5_zip/" + zipName(version)));
		});
		s.on("/mobile/h5_zip/*", r -> {
			String name = zipName(Store.object("h5").optString("version"));
			if (!name.equals(r.last())) {
				return Reply.notFound();
			}
			return Reply.bytes("application/zip", zip(Store.object("h5").optJSONArray("files")))
					.header("Content-Disposition", "attachment; filename=" + name);
		});
		// status of the user's application for a job; 2000 is this endpoint's success
		s.on("/job/v3/apply/show/android", Store.signed(r -> {
			JSONObject a = JobArea.application(r.get("uid"), r.get("job_id"));
			if (a == null) {
				return Reply.envelope(100, "没有该兼职的报名", null);
			}
			return Reply.envelope(2000, "成功", new JSONObject().put("job_id", a.optInt("job_id"))
					.put("uid", a.optInt("uid")).put("click", a.optInt("click")).put("is_state", a.optInt("is_state")));
		}));
		// the user's next reminder not yet sent: state 2 with it, 1 when there is none
		s.on("/job/v3/apply/push/android", Store.signed(r -> {
			JSONObject o = new JSONObject().put("status", 200).put("message", "成功").put("state", 1);
			JSONArray mine = Store.findAll("reminders", "uid", r.get("uid"));
			for (int i = 0; i < mine.length(); i++) {
				JSONObject m = mine.getJSONObject(i);
				if (!m.optBoolean("sent")) {
					m.put("sent", true);
					o.put("state", 2).put("content", m.optString("content")).put("date", m.optString("date"))
							.put("number", m.optString("number"));
					break;
				}
			}
			return Reply.json(o);
		}));
		// links the push client id to the user; code/msg instead of status/message
		s.on("/getSendSn", r -> {
			if (!Store.checkToken(r.get("user_id"), r.get("token"))) {
				return Reply.json(new JSONObject().put("code", -1).put("msg", "登录已失效"));
			}
			Store.update("devices", "appid", new JSONObject().put("appid", r.get("appid"))
					.put("user_id", r.get("user_id")).put("client_id", r.get("client_id")).put("type", r.get("type")));
			return Reply.json(new JSONObject().put("code", 200).put("msg", "上报成功"));
		});
	}

	static String zipName(String version) {
		return "goods-" + version + ".zip";
	}

	/** A solid PNG of the guide's color (RRGGBB), width and height. */
	static byte[] png(JSONObject g) throws Exception {
		int w = g.optInt("width", 480), h = g.optInt("height", 800);
		int[] pixels = new int[w * h];
		Arrays.fill(pixels, Integer.parseInt(g.optString("color", "FFFFFF"), 16));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, pixels, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The zip of files: each the app's asset of that path, under the same name in the zip. */
	static byte[] zip(JSONArray files) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (int i = 0; i < files.length(); i++) {
				zip.putNextEntry(new ZipEntry(files.getString(i)));
				zip.write(Files.readAllBytes(StubServer.file("../../src/main/assets/" + files.getString(i)).toPath()));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}
}
