// Stand-in for the Umeng social SDK (no served jar): shares nothing.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * postShare calls onStart and then, on the calling thread, onComplete with status 40000, so the
 * listener sees a share that did not happen.
 */
public class UMSocialService {

	/** The status reported for every share: not shared. */
	public static final int NOT_SHARED = 40000;

	UMSocialService() {
	}

	public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart();
		listener.onComplete(media, NOT_SHARED, new SocializeEntity());
	}
}
