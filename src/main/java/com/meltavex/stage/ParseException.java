/*
 * Checked exception that carries a message and an optional cause; JsonParseException extends it.
 */
package com.meltavex.stage;

/**
 * 数据解析异常
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
