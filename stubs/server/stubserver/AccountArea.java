package stubserver;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account: login, the verify codes of registration and of a forgotten
 * password, registration, a new password by code, the user's information and the password change,
 * all on secure.installment.example/interface/user/.../android. Accounts in seed/account.json
 * "accounts"; each user's avatar in "profiles" (the address is the checkout's "addresses", the
 * verification state AuditArea's); codes sent in "verify_codes".
 */
public class AccountArea implements Area {

	static final String USER = "/interface/user/";
	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	public void register(StubServer s) {
		// login by phone and password: data{token, info{phone,uid,nikename,last_sign_time,avatar}}
		s.on(USER + "login/android", r -> {
			if ("".equals(r.get("phone")) || "".equals(r.get("password"))) {
				return Reply.envelope(100, "请输入手机号和密码", null);
			}
			JSONObject a = Store.accountByName(r.get("phone"));
			if (a == null) {
				return Reply.envelope(100, "该手机号还没有注册", null);
			}
			if (!a.optString("password").equals(r.get("password"))) {
				return Reply.envelope(100, "密码错误", null);
			}
			JSONObject p = profile(a);
			JSONObject info = new JSONObject().put("phone", a.optString("username")).put("uid", a.optInt("uid"))
					.put("nikename", a.optString("name")).put("last_sign_time", a.optString("last_sign_time"))
					.put("avatar", p.optString("avatar"));
			return Reply.ok(new JSONObject().put("token", a.optString("token")).put("info", info));
		});
		// verify codes (my/ui/MyRunnable): regCode for a new number, forgetCode for a registered one
		s.on(USER + "regCode/android", r -> sendCode(r, "reg"));
		s.on(USER + "forgetCode/android", r -> sendCode(r, "forget"));
		// registration: a new account with its own token
		s.on(USER + "reg/android", r -> {
			String error = checkCode(r, "reg");
			if (error != null) {
				return Reply.envelope(100, error, null);
			}
			int uid = 0;
			JSONArray all = Store.list("accounts");
			for (int i = 0; i < all.length(); i++) {
				uid = Math.max(uid, all.getJSONObject(i).optInt("uid"));
			}
			Store.add("accounts", new JSONObject().put("uid", uid + 1).put("username", r.get("phone"))
					.put("password", r.get("password")).put("name", r.get("phone")).put("token", token()));
			return Reply.envelope(200, "注册成功", new JSONObject().put("uid", uid + 1));
		});
		// a forgotten password: the new one by verify code
		s.on(USER + "forget/android", r -> {
			String error = checkCode(r, "forget");
			if (error != null) {
				return Reply.envelope(100, error, null);
			}
			Store.accountByName(r.get("phone")).put("password", r.get("password"));
			return Reply.envelope(200, "密码已重置", null);
		});
		// the user's information: data{nikename,avatar,address,address_status,auth_status,auth_msg}
		s.on(USER + "info/android", Store.signed(r -> {
			JSONObject a = Store.account(r.get("uid")), p = profile(a), address = Store.find("addresses", "uid", r.get("uid"));
			// the verification state is the one checkout and the audit keep ("auth")
			int state = AuditArea.state(r.get("uid")).optInt("auth_info");
			return Reply.ok(new JSONObject().put("nikename", a.optString("name")).put("avatar", p.optString("avatar"))
					.put("address", address == null ? "" : address.optString("detail_address")).put("address_status", address == null ? 0 : 1)
					.put("auth_status", state).put("auth_msg", state == 3 ? "学生认证已通过" : state == 2 ? "学生认证审核中" : "未认证"));
		}));
		// password change: the old one must match
		s.on(USER + "changePwd/android", Store.signed(r -> {
			JSONObject a = Store.account(r.get("uid"));
			if (!a.optString("password").equals(r.get("old_password"))) {
				return Reply.envelope(100, "原密码错误", null);
			}
			if (r.get("new_password").length() < 6) {
				return Reply.envelope(100, "新密码至少6位", null);
			}
			a.put("password", r.get("new_password"));
			return Reply.envelope(200, "密码修改成功", null);
		}));
		// the avatar image of a profile (a solid PNG of its avatar_color)
		s.on("/avatar/*", r -> {
			JSONObject p = Store.find("profiles", "uid", r.last().replaceAll("\\.png$", ""));
			if (p == null) {
				return Reply.notFound();
			}
			return Reply.bytes("image/png", StartArea.png(new JSONObject().put("color", p.optString("avatar_color"))
					.put("width", 96).put("height", 96)));
		});
	}

	/** The user's profile, or an empty one. */
	static JSONObject profile(JSONObject account) {
		JSONObject p = Store.find("profiles", "uid", account.optString("uid"));
		return p == null ? new JSONObject() : p;
	}

	/** Stores a new six-digit code for the phone (the SMS is not sent here). */
	static Reply sendCode(Request r, String type) throws Exception {
		String phone = r.get("phone");
		if (!phone.matches("1\\d{10}")) {
			return Reply.envelope(100, "请输入正确的手机号", null);
		}
		boolean known = Store.accountByName(phone) != null;
		if ("reg".equals(type) && known) {
			return Reply.envelope(100, "该手机号已注册", null);
		}
		if ("forget".equals(type) && !known) {
			return Reply.envelope(100, "该手机号还没有注册", null);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Store.update("verify_codes", "key", new JSONObject().put("key", type + phone).put("phone", phone).put("type", type)
				.put("code", code));
		return Reply.envelope(200, "验证码已发送", null);
	}

	/** null when the code is the one sent for the phone (it is used up) and the password is long enough. */
	static String checkCode(Request r, String type) {
		JSONObject c = Store.find("verify_codes", "key", type + r.get("phone"));
		if (c == null || !c.has("code") || !c.optString("code").equals(r.get("code"))) {
			return "验证码错误";
		}
		if (r.get("password").length() < 6) {
			return "密码至少6位";
		}
		c.remove("code");
		return null;
	}

	static String token() {
		return String.format("%016x", RANDOM.nextLong());
	}
}
