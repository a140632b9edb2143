/*
 * Runs alias and tag registration on the looper of the thread that constructed this handler,
 * choosing the work by the message's what field. Both result callbacks post messages back here
 * when a request times out, so this handler and the receiver's two callbacks form a retry loop.
 */
package com.meltavex.stage.jpush;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.meltavex.stage.utils.LogUtil;

import java.util.Set;

class AliasTagHandler extends Handler {
    final MyJpushReceiver receiver;
    
    AliasTagHandler(final MyJpushReceiver receiver) {
        super();
        this.receiver = receiver;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MyJpushReceiver.MSG_SET_ALIAS:
                LogUtil.d("MyJpushReceiver", "Set alias in handler.");
                // msg.obj must be the alias String; any other type makes this cast throw
                // ClassCastException.
                JPushInterface.setAliasAndTags(this.receiver.context, (String) msg.obj, null, this.receiver.aliasCallback);
                break;
                
            case MyJpushReceiver.MSG_SET_TAGS:
                LogUtil.d("MyJpushReceiver", "Set tags in handler.");
                LogUtil.d("MyJpushReceiver", "设置 tags:" + msg.obj);
                // The tag callback is paired with this call so that a timeout re-posts
                // MSG_SET_TAGS rather than MSG_SET_ALIAS.
                JPushInterface.setAliasAndTags(this.receiver.context, null,
                        (Set<String>) msg.obj, this.receiver.tagCallback);
                break;
                
            default:
                LogUtil.i("MyJpushReceiver", "Unhandled msg - " + msg.what);
                break;
                
        }
        
    }
    
}
