package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * One request as the areas see it: host (without port), path, method, and all parameters (query
 * string, form fields, multipart text fields) URL-decoded in one map. files maps a multipart file
 * field to the file's name, uploads to its bytes.
 */
public class Request {

	public String host = "";
	public String path = "";
	public String method = "GET";
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, String> files = new HashMap<String, String>();
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	/** The parameter, or "" when it was not sent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The last path segment, for routes registered as "/prefix/*". */
	public String last() {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
