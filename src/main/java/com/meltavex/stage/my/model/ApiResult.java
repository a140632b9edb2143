/*
 * Turns a JSON response string into a result holding the status code, message and paging numbers,
 * and counts it a success only when the code is 1. parse reads the status, message, page and
 * page_size keys and ignores the rest of the body. Failures are rethrown through
 * JsonParseException factory methods.
 */
package com.meltavex.stage.my.model;

import com.meltavex.stage.JsonParseException;
import org.json.JSONObject;
import org.w3c.dom.Comment;

public class ApiResult extends BaseModel {
    public static final String KEY_DATA = "data";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_STATUS = "status";
    public static final String KEY_PAGE = "page";
    public static final String KEY_PAGE_SIZE = "page_size";
    
    /**
     * parse stores -1 here when status is absent, which isSuccess treats as failure.
     */
    private int code;
    private String message;

    private int page;
    private int pageSize;
    
    private Comment comment;

    /**
     * Null input returns null. Example: {"status":1,"message":"ok"} gives code 1, message ok, and
     * page and pageSize -1.
     */
    public static ApiResult parse(String jsonResp)
            throws JsonParseException {
        ApiResult result = new ApiResult();

        if (jsonResp == null) {
            result = null;

        } else {
            try {
                String jsonString = new String(jsonResp);

                // a WLAN billing notice page came back instead of the expected JSON
                if (jsonString.indexOf("\u4e2d\u56fd\u79fb\u52a8\u6d59\u6c5f\u516c\u53f8\u5173\u4e8eWLAN\u4e1a\u52a1\u8ba1\u8d39\u65b9\u5f0f\u8c03\u6574\u7684\u516c\u544a")
                        != -1) {
                    // Checked before JSON parsing, so a body containing this fixed text is
                    // rejected without any attempt to parse it.
                    throw JsonParseException.fromCode(1);
                }

                JSONObject jsonRoot;

                try {
                    jsonRoot = new JSONObject(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw JsonParseException.fromJsonError(e);
                }

                int code;
                String message;
                int page;
                int pageSize;
                code= jsonRoot.optInt(KEY_STATUS, -1);
                message = jsonRoot.optString(KEY_MESSAGE);
                
                page = jsonRoot.optInt(KEY_PAGE, -1);
                pageSize=jsonRoot.optInt(KEY_PAGE_SIZE, -1);

                {
                    result.code = code;
                    result.message = message;
                    
                    result.page=page;
                    result.pageSize=pageSize;
                }

            } catch (Exception e) {
                // Any Exception thrown inside the try ends here and is rethrown through
                // fromException.
                e.printStackTrace();
                throw JsonParseException.fromException(e);
            }

        }

        return result;
    }

    public void setCode(int i) {
        code = i;
    }

    public void setComment(Comment comment1) {
        comment = comment1;
    }

    /**
     * A new ApiResult has code 0, so it reports failure until its code becomes 1.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String s) {
        message = s;
    }

    public String getMessage() {
        return message;
    }

    public void setPage(int i) {
        page = i;
    }
    public void setPageSize(int i) {
        pageSize = i;
    }
    

    public Comment getComment() {
        return comment;
    }
    
    public int getPage() {
        return page;
    }
    public int getPageSize() {
        return pageSize;
    }
    

    @Override
    public String toString() {
        // Example: code 1 and message ok print as RESULT: CODE:1,MSG:ok, and a null message prints
        // as null.
        return String.format("RESULT: CODE:%d,MSG:%s",
                code, message);
    }

}
