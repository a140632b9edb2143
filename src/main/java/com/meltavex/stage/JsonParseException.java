/*
 * Subclass of ParseException with static factories that attach a fixed message to a cause.
 * fromCode has no cause, and wrap uses the cause's own string form as the message.
 */
package com.meltavex.stage;

/**
 * JSON 解析异常
 */
public class JsonParseException extends ParseException {

	private static final long serialVersionUID = 1L;

	public JsonParseException(String message, Throwable cause) {
		super(message, cause);
	}

	/** 服务端返回的错误码 */
	public static JsonParseException fromCode(int code) {
		// The message includes the numeric code, for example 500 gives "返回码错误：500".
		return new JsonParseException("返回码错误：" + code, null);
	}

	public static JsonParseException fromJsonError(Exception e) {
		return new JsonParseException("JSON格式错误", e);
	}

	public static JsonParseException fromException(Exception e) {
		return new JsonParseException("解析出错", e);
	}

	public static JsonParseException wrap(Exception e) {
		return new JsonParseException(String.valueOf(e), e);
	}

	public static JsonParseException fromRuntime(Exception e) {
		return new JsonParseException("解析出错", e);
	}
}
