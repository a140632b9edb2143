/*
 * Runnable that deletes each entry directly inside CacheManager.cacheDir, logging deletes that
 * fail and stopping quietly on a SecurityException.
 */
package com.meltavex.stage;

import android.util.Log;

import java.io.File;

class CacheCleaner implements Runnable {
    @Override
    public void run() {
        try {
            String[] files = CacheManager.cacheDir.list();
            // list returns null when cacheDir is not a readable directory.
            if (files == null) {
                return;
            }
            for (int i = 0;  i < files.length; i++) {
                File file = new File(CacheManager.cacheDir, files[i]);
                // A non-empty subdirectory cannot be deleted this way; it is only logged.
                if (!file.delete()) {
                    Log.e("cache", file.getPath() + " delete failed.");
                }
            }
        } catch (SecurityException e) {
        }
    }
}
