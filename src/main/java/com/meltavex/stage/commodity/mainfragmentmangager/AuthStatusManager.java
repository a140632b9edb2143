/*
 * Keeps one authorization-status record, parsed from a JSON reply and shared through a lazily
 * created instance. parseAuthStatus replaces the record only when parseStatus returns an empty
 * string and the reply carries a data object. clearAuthStatus sets the record to null, and it
 * stays null until the next such parse.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthStatusManager extends ResponseParser {
    private com.meltavex.stage.my.model.CartItem authStatus = new com.meltavex.stage.my.model.CartItem();
    private static AuthStatusManager instance = null;

    public AuthStatusManager() {
    }

    /**
     * Creates the shared instance on the first call. The constructor is public, so other instances
     * with their own record can still exist.
     */
    public static AuthStatusManager getInstance() {
        if (instance == null) {
            instance = new AuthStatusManager();
        }
        return instance;
    }

    public com.meltavex.stage.my.model.CartItem getAuthStatus() {
        return authStatus;
    }

    public String parseAuthStatus(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject result = new JSONObject(jsonStr);
                if (result != null) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        // A new record is built each time, so a key missing from data reads as 0
                        // or an empty string instead of keeping the older value.
                        authStatus = new com.meltavex.stage.my.model.CartItem();
                        authStatus.setStock(data.optInt("auth_video", 0));
                        authStatus.setDiscount(data.optInt("auth_info", 0));
                        authStatus.setSku(data.optString("auth_video_name"));
                        authStatus.setImageUrl(data.optString("auth_info_name"));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public void clearAuthStatus() {
        this.authStatus = null;
    }
}
