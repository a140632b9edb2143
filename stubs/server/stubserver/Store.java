package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's data, in memory. load() reads every seed/*.json: each file is one JSON object whose
 * top-level keys (collections as arrays, settings as objects) join one name space; a key may stand
 * in one file only. Records are JSONObjects and are changed in place. Routes run one at a time
 * (StubServer locks on Store.class), so nothing else needs locking.
 */
public class Store {

	private static JSONObject data = new JSONObject();

	public static synchronized void load() {
		JSONObject all = new JSONObject();
		File[] seeds = StubServer.file("seed").listFiles((d, n) -> n.endsWith(".json"));
		Arrays.sort(seeds);
		try {
			for (File f : seeds) {
				JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				for (Iterator<String> it = o.keys(); it.hasNext();) {
					String key = it.next();
					if (all.has(key)) {
						throw new IllegalStateException("seed key " + key + " twice, again in " + f);
					}
					all.put(key, o.get(key));
				}
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("seed: " + e, e);
		}
		data = all;
	}

	/** A collection (created empty when no seed has it). */
	public static synchronized JSONArray list(String name) {
		JSONArray a = data.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			put(name, a);
		}
		return a;
	}

	/** A settings object (created empty when no seed has it). */
	public static synchronized JSONObject object(String name) {
		JSONObject o = data.optJSONObject(name);
		if (o == null) {
			o = new JSONObject();
			put(name, o);
		}
		return o;
	}

	/** The first record of the collection whose field equals value (compared as text), or null. */
	public static JSONObject find(String name, String field, Object value) {
		JSONArray a = findAll(name, field, value);
		return a.length() > 0 ? a.optJSONObject(0) : null;
	}

	/** The records whose field equals value (compared as text), in stored order. */
	public static synchronized JSONArray findAll(String name, String field, Object value) {
		JSONArray all = list(name), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			if (o != null && o.has(field) && o.optString(field).equals(String.valueOf(value))) {
				out.put(o);
			}
		}
		return out;
	}

	/** Appends the record; one without "id" gets the highest id plus one. */
	public static synchronized JSONObject add(String name, JSONObject record) {
		JSONArray all = list(name);
		try {
			if (!record.has("id")) {
				long max = 0;
				for (int i = 0; i < all.length(); i++) {
					max = Math.max(max, all.optJSONObject(i).optLong("id"));
				}
				record.put("id", max + 1);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		all.put(record);
		return record;
	}

	/** Copies the fields into the record whose field key equals the new one's, or adds it. */
	public static synchronized JSONObject update(String name, String key, JSONObject fields) {
		JSONObject old = find(name, key, fields.opt(key));
		if (old == null) {
			return add(name, fields);
		}
		try {
			for (Iterator<String> it = fields.keys(); it.hasNext();) {
				String k = it.next();
				old.put(k, fields.get(k));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return old;
	}

	/**
	 * One page of a list: page number page, counted from first (0 or 1, as the endpoint counts),
	 * page_size records a page.
	 */
	public static JSONArray page(JSONArray all, int page, int pageSize, int first) {
		JSONArray out = new JSONArray();
		int from = Math.max(0, (page - first) * pageSize);
		for (int i = from; i < all.length() && i < from + pageSize; i++) {
			out.put(all.opt(i));
		}
		return out;
	}

	/** Reads "page" and "page_size" from the request (defaults: the first page, 10). */
	public static JSONArray page(JSONArray all, Request r, int first) {
		return page(all, r.getInt("page", first), r.getInt("page_size", 10), first);
	}

	/** The account of seed/account.json "accounts" by uid, or null. */
	public static JSONObject account(String uid) {
		return find("accounts", "uid", uid);
	}

	/** The account by user name (the phone number), or null. */
	public static JSONObject accountByName(String username) {
		return find("accounts", "username", username);
	}

	/** True when the uid has an account and token is its current one. */
	public static synchronized boolean checkToken(String uid, String token) {
		JSONObject a = account(uid);
		return a != null && !"".equals(token) && token.equals(a.optString("token"));
	}

	/** The route, for the uid's current token only (status -1 otherwise). */
	public static Area.Route signed(Area.Route route) {
		return r -> checkToken(r.get("uid"), r.get("token")) ? route.answer(r) : Reply.badToken();
	}

	private static void put(String name, Object value) {
		try {
			data.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
