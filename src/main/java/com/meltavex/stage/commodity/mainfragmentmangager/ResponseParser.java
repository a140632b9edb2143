/*
 * Turns a JSON reply into an error text: empty when status is 200, otherwise the reply's message,
 * or a fixed text when the reply is not JSON.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.util.ApiConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    public String parseStatus(String jsonString) {
        try {
            JSONObject res = new JSONObject(jsonString);
            return res.optInt("status") == 200 ? "" : res.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            return "解析返回数据异常";
        }
    }

    /** 请求的错误：请求失败时为失败提示，否则同 parseStatus（成功为 ""） */
    public static String errorOf(String result) {
        // The request-failed marker is returned unchanged, so it is never parsed as JSON.
        return ApiConstants.REQUEST_FAILED.equals(result) ? result : new ResponseParser().parseStatus(result);
    }
}
