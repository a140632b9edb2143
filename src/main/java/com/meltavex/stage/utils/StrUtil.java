/*
 * String helpers for punctuation cleanup, MD5 hex hashing of URLs, a name built from the last
 * three URL segments, and full-width to half-width conversion.
 */
package com.meltavex.stage.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串相关的工具类
 */
public class StrUtil {
	public static String stringFilter(String str) {
		// 全角标点替换为半角，并去掉『』
		String result = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":");
		Pattern p = Pattern.compile("[『』]");
		return p.matcher(result).replaceAll("").trim();
	}

	public static String getUrlName2(String url) {
		return md5(url);
	}

	public static String md5(String string) {
		String value = string;
		if (string != null) {
			MessageDigest digest = null;
			try {
				digest = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset, so non-ASCII input hashes whatever
				// bytes that charset produces.
				digest.update(string.getBytes());
				// BigInteger drops leading zeros, so one '0' is prepended only when the hex length
				// is odd, e.g. 31 digits becomes 32. A null input skips this block and is returned
				// as null.
				value = new BigInteger(1, digest.digest()).toString(16);
				if (value.length() % 2 != 0) {
					value = "0" + value;
				}
			} catch (NoSuchAlgorithmException e) {
				value = "";
				e.printStackTrace();
			}
		}
		return value;
	}

	public static String getUrlName(String url) {
		String[] temp = url.split("/");
		if (temp.length > 3) {
			return temp[temp.length - 1] + temp[temp.length - 2]
					+ temp[temp.length - 3];
		}
		return null;
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串.
	 */
	public static String ToDBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, mapped to an ASCII space. 65281 to 65374 are the
			// full-width forms of ASCII 33 to 126, so subtracting 65248 turns 65281 into 33, which
			// is '!'.
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
