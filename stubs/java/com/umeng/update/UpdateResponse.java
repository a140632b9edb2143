// Stand-in for the Umeng update SDK (no served jar): update info read from a JSON object.
package com.umeng.update;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Built from the JSON of an update check. A null object gives an empty response (no update).
 * hasUpdate comes from the boolean key "hasUpdate"; without it, "update" is read as "Yes" or
 * true.
 */
public class UpdateResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean hasUpdate = false;
	public String version = null;
	public String updateLog = null;
	public String target_size = null;

	public UpdateResponse(JSONObject json) {
		if (json == null) {
			return;
		}
		if (json.has("hasUpdate")) {
			hasUpdate = json.optBoolean("hasUpdate", false);
		} else {
			hasUpdate = "Yes".equalsIgnoreCase(json.optString("update", ""))
					|| json.optBoolean("update", false);
		}
		version = json.optString("version", "");
		updateLog = json.optString("update_log", "");
		target_size = json.optString("target_size", "");
	}
}
