// Stand-in for the Umeng update SDK (no served jar): update check result listener.
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * status 0: an update was found, 1: no update, 2: no wifi, 3: timeout.
	 */
	void onUpdateReturned(int status, UpdateResponse response);
}
