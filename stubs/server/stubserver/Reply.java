package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** What a route answers: HTTP code, content type, body and extra headers. */
public class Reply {

	public int code = 200;
	public String type;
	public byte[] body;
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	public static Reply bytes(String type, byte[] body) {
		Reply r = new Reply();
		r.type = type;
		r.body = body;
		return r;
	}

	/** A JSON object sent as it is (for the endpoints outside the envelope). */
	public static Reply json(JSONObject o) {
		return bytes("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The app's envelope {"status":..,"message":..,"data":..}; data is left out when null. */
	public static Reply envelope(int status, String message, Object data) {
		try {
			JSONObject o = new JSONObject().put("status", status).put("message", message);
			if (data != null) {
				o.put("data", data);
			}
			return json(o);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Reply ok(Object data) {
		return envelope(200, "成功", data);
	}

	/** status -1: the token is not the uid's current one; the app logs out. */
	public static Reply badToken() {
		return envelope(-1, "登录已失效，请重新登录", null);
	}

	public static Reply notFound() {
		Reply r = bytes("text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		r.code = 404;
		return r;
	}

	public Reply header(String name, String value) {
		headers.put(name, value);
		return this;
	}
}
