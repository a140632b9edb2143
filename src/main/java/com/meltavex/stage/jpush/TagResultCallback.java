/*
 * Receives JPush results for tag requests. On code 6002 with a network, it re-posts the same tag
 * set to the receiver's handler after 60 000 ms. That handler calls setAliasAndTags again with
 * this callback, so retries continue for as long as timeouts recur and the network stays
 * available.
 */
package com.meltavex.stage.jpush;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.meltavex.stage.utils.LogUtil;

import java.util.Set;

/**
 * Handles the result of setting tags. It works like the alias callback, but retries with message
 * MSG_SET_TAGS and shows no toast.
 */
class TagResultCallback implements TagAliasCallback {
    final MyJpushReceiver receiver;
    
    TagResultCallback(final MyJpushReceiver receiver) {
        this.receiver = receiver;
    }
    
    @Override
    public void gotResult(final int code, final String alias, final Set tags) {
        String logText;
        switch (code) {
            case 0:
                logText = "Set tag and alias success";
                LogUtil.i("MyJpushReceiver", logText);
                break;
                
            case 6002:
                logText = "Failed to set alias and tags due to timeout. Try again after 60s.";
                LogUtil.i("MyJpushReceiver", logText);
                // 有网络时 60 秒后重新设置 tags
                if (AliasUtil.isNetworkAvailable(this.receiver.context)) {
                    // The tag set from the result is what gets retried. The handler casts it to
                    // Set<String>, so it must hold strings.
                    this.receiver.handler.sendMessageDelayed(
                            this.receiver.handler.obtainMessage(MyJpushReceiver.MSG_SET_TAGS,
                                    tags), 1000 * 60);
                } else {
                    LogUtil.i("MyJpushReceiver", "No network");
                }
                break;
                
            default:
                logText = "Failed with errorCode = " + code;
                Log.e("MyJpushReceiver", logText);
                break;
        }
        
        // Every branch assigns logText, so this final log line always carries the outcome.
        LogUtil.d("MyJpushReceiver", "callback_" + logText);
        
    }
    
}
