package com.meltavex.stage;

import java.io.File;

/**
 * 缓存目录
 */
class CacheManager {

	/** 要清理的缓存目录，由 BaseApplication 设置 */
	static File cacheDir;
}
