/*
 * Parses one page of comments into a newly created JobTypeCache, which getCommentPage reads back.
 * getCommentPage creates an empty cache when none exists yet. Unlike the other ResponseParser
 * subclasses here, a reply that passes parseStatus but cannot be read returns a fixed error
 * message instead of the empty status.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPageManager extends ResponseParser {
    private com.meltavex.stage.commodity.model.JobTypeCache commentPage;

    public com.meltavex.stage.commodity.model.JobTypeCache getCommentPage() {
        if (commentPage == null) {
            commentPage = new com.meltavex.stage.commodity.model.JobTypeCache();
        }
        return commentPage;
    }

    /**
     * Only calls the parent, so status handling is the same as in ResponseParser.
     */
    @Override
    public String parseStatus(String jsonStr) {
        return super.parseStatus(jsonStr);
    }

    public String parseCommentPage(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                // getJSONObject throws when data is missing or is not an object. The catch below
                // then sets the error message.
                JSONObject data = new JSONObject(jsonStr).getJSONObject("data");
                commentPage = new com.meltavex.stage.commodity.model.JobTypeCache();
                // The cache has already been replaced at this point. A missing current_page reads
                // as an empty string, Integer.parseInt then throws NumberFormatException, and
                // getCommentPage returns this new, mostly empty cache.
                commentPage.pageIndex = Integer.parseInt(data.optString("current_page"));
                commentPage.typeCode = data.optString("last_page");
                commentPage.typeDesc = data.optString("per_page");
                commentPage.typeName = data.optString("total");
                JSONArray list = data.optJSONArray("list");
                List<com.meltavex.stage.commodity.model.JobTag> tags = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        com.meltavex.stage.commodity.model.JobTag tag = new com.meltavex.stage.commodity.model.JobTag();
                        JSONObject object = list.optJSONObject(i);
                        tag.label = object.optString("content");
                        tag.color = object.optString("person");
                        tag.code = object.optString("star");
                        tag.icon = object.optString("time");
                        tags.add(tag);
                    }
                    // appendTypes is called only when list is present. A reply without list leaves
                    // the new cache with no added tags.
                    commentPage.appendTypes(tags);
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                res = "解析返回数据异常";
            }
        }
        return res;
    }
}
