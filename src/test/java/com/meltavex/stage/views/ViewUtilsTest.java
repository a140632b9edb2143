/*
 * Checks ViewUtils.readTextFile on a plain UTF-8 stream and on a gzip-compressed one, using Src,
 * an in-memory stream that records close, to show the stream given is closed in both cases.
 */
package com.meltavex.stage.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/** ViewUtils.readTextFile reads plain or gzip text and closes what it opened (IoUtils.closeAll). */
public class ViewUtilsTest {

	static class Src extends ByteArrayInputStream {
		boolean closed;
		Src(byte[] b) { super(b); }
		/**
		 * close only sets the flag, so the test can see that the reader called it.
		 */
		@Override public void close() { closed = true; }
	}

	@Test
	public void readsPlainAndGzipTextAndClosesTheStream() throws Exception {
		Src plain = new Src("收货地址 ok".getBytes("utf-8"));
		assertEquals("收货地址 ok", ViewUtils.readTextFile(plain));
		assertTrue(plain.closed);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write("压缩的文字".getBytes("utf-8"));
		gz.close();
		Src zipped = new Src(out.toByteArray());
		assertEquals("压缩的文字", ViewUtils.readTextFile(zipped));
		assertTrue(zipped.closed);
	}
}
