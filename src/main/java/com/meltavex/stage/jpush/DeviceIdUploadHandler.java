/*
 * Handles the HTTP reply to uploading the device's push identifier and records the outcome in the
 * application's pushIdReported flag. A failure clears the flag and shows a toast. A success
 * response sets the flag only when the JSON body has code 200. Any other code, or a body that
 * cannot be parsed, leaves the flag as it was.
 */
package com.meltavex.stage.jpush;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.utils.LogUtil;
import com.meltavex.stage.utils.ShowToast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceIdUploadHandler extends AsyncHttpResponseHandler {
    final MyJpushReceiver receiver;
    private final BaseApplication application;
    private final Context context;
    
    DeviceIdUploadHandler(final MyJpushReceiver receiver, final BaseApplication application,
            final Context context) {
        super();
        this.receiver = receiver;
        this.application = application;
        this.context = context;
    }
    
    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
            final Throwable error) {
        // The null check lets the handler be built without an application; then only the flag
        // update is skipped, and the toast still shows.
        if (this.application != null) {
            this.application.pushIdReported = false;
        }
        
        ShowToast.showCustom(this.context, "网络不给力，客户端唯一标识上报初始化失败", 0);
        LogUtil.d("MyJpushReceiver", ">>>网络不给力，客户端唯一标识上报初始化失败，错误的数据：");
    }
    
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        // The body is decoded with the platform default charset. A body that is not a JSON object
        // throws JSONException, which is only printed.
        final String data = new String(responseBody);
        LogUtil.d("MyJpushReceiver", "pushresult:" + data.toString());
        try {
            final JSONObject object = new JSONObject(data);
            if (object != null) {
                // A missing code defaults to 0, so it counts as a failure.
                final int code = object.optInt("code", 0);
                // msg is read as text, so the server's reason is logged as sent.
                final String msg = object.optString("msg", "");
                if (code == 200) {
                    this.application.pushIdReported = true;
                    
                    LogUtil.d("MyJpushReceiver", ">>>客户端唯一标识上报成功");
                    
                } else {
                    LogUtil.d("MyJpushReceiver", ">>>客户端唯一标识上报失败，错误：" + msg);
                }
                
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        
    }
    
}
