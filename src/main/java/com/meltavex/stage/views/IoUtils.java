/*
 * Closes the given streams in order, skipping nulls and printing any IOException rather than
 * throwing it, so the later ones still get closed.
 */
package com.meltavex.stage.views;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭（ViewUtils 读流后调用）
 */
public class IoUtils {

	/**
	 * 依次关闭各个流；为 null 的跳过，关闭出错的只记日志
	 */
	public static void closeAll(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c == null) {
				continue;
			}
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
