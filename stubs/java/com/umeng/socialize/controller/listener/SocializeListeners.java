// Stand-in for the Umeng social SDK (no served jar): share listener interface.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		/** status 200 means shared. */
		void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
	}
}
