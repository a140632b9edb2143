/*
 * Reports a share started from SharePopupWindow with short toasts on the popup's activity, and
 * dismisses the popup once the share completes, whether or not it succeeded.
 */
package com.meltavex.stage.views;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class ShareListener implements SnsPostListener {
	final SharePopupWindow owner;

ShareListener(SharePopupWindow popupWindow) {
            owner = popupWindow;
           
    }
	@Override
	public void onStart() {
		Toast.makeText(owner.activity, "分享中..", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		String showText = platform.toString();
		// Code 200 counts as success; the two WeChat platform names get their own messages, and
		// others append a suffix to the platform text.
		if (eCode == 200) {
			if ("weixin".equals(showText))
				showText = "微信分享成功";
			else if ("weixin_circle".equals(showText))
				showText = "微信朋友圈分享成功";
			else
				showText += "平台分享成功";
			Toast.makeText(owner.activity, showText, Toast.LENGTH_SHORT).show();
		} else {
			String errorMsg = "";
			// -101 is the only code given a reason; other failures show the platform, code and an
			// empty reason.
			if (eCode == -101) {
				errorMsg = "没有授权";
			}
			Toast.makeText(owner.activity, showText + "分享失败[" + eCode + "] " + errorMsg,
					Toast.LENGTH_SHORT).show();
		}
		owner.dismiss();
	}
}
