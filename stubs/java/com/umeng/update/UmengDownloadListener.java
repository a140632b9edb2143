// Stand-in for the Umeng update SDK (no served jar): download listener, no members.
package com.umeng.update;

/**
 * The app only ever passes null for it.
 */
public interface UmengDownloadListener {
}
