/*
 * Reports the outcome of a JPush alias request by logging and toasting a message for each result
 * code. On code 6002 with a network, it schedules a retry through the receiver's handler. That
 * handler calls setAliasAndTags again with this same callback, so repeated timeouts keep
 * rescheduling for as long as the network stays up.
 */
package com.meltavex.stage.jpush;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {
    final MyJpushReceiver receiver;
    
    AliasResultCallback(final MyJpushReceiver receiver) {
        this.receiver = receiver;
    }
    
    @Override
    public void gotResult(final int code, final String alias, final Set tags) {
        // logText is assigned in every branch, so the toast after the switch always has text. Code
        // 0, code 6002 and unknown codes all show a toast.
        String logText;
        switch (code) {
            case 0:
                logText = "Set tag and alias success";
                Log.i("MyJpushReceiver", logText);
                break;
                
            case 6002:
                logText = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i("MyJpushReceiver", logText);
                // 有网络时 60 秒后重新设置 alias
                if (AliasUtil.isNetworkAvailable(this.receiver.context)) {
                    // MSG_SET_ALIAS carries the same alias back to the handler after 1000 * 60 = 60
                    // 000 ms.
                    this.receiver.handler.sendMessageDelayed(
                            this.receiver.handler.obtainMessage(MyJpushReceiver.MSG_SET_ALIAS,
                                    alias), 1000 * 60);
                } else {
                    Log.i("MyJpushReceiver", "No network");
                }
                break;
                
            default:
                logText = "Failed with errorCode = " + code;
                Log.e("MyJpushReceiver", logText);
                break;
        }
        AliasUtil.showToast(logText, this.receiver.context);
    }
    
}
