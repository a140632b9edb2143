/*
 * Serializable response wrapper with string key constants, state codes and a set of paging and
 * message fields. Each new instance builds its own ResponseHeader that points back to it, so the
 * header and response refer to each other. The accessors only read and write fields and check
 * nothing.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class ApiResponse implements Serializable {

	/**
	 * Each key constant is a plain string. KEY_STATUS and KEY_STATUS_CODE hold the same text
	 * "status", so either one reads the same entry.
	 */
	public static final String KEY_DATA = "data";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_STATUS = "status";
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";
	public static final String KEY_BODY = "body";
	public static final String KEY_GOODS_PRICE = "goods_price";
	public static final String KEY_AUTHOR_ID = "authorid";
	public static final String KEY_AUTHOR = "author";
	public static final String KEY_PUB_DATE = "pubDate";
	public static final String KEY_THUMB_PATH = "thumb_path";
	public static final String KEY_FAVORITE = "favorite";
	public static final String KEY_STATUS_CODE = "status";

	public static final String KEY_LIMIT = "limit";
	public static final String KEY_TOTAL = "total";

	/**
	 * KEY_NULL holds the four-letter text "null", not a Java null reference.
	 */
	public static final String KEY_NULL = "null";

	/**
	 * The state codes run from 0 to 3 in order. This class stores no int state; loading is kept as
	 * a separate boolean.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_SUCCESS = 2;
	public static final int STATE_ERROR = 3;

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Replacing the header does not change the new header's owner, which stays whatever was passed
	 * to its constructor.
	 */
	public void setHeader(ResponseHeader header) {
		this.header = header;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return loading;
	}

	public int getCode() {
		return code;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * offset, limit and total are stored as given. Nothing here checks that offset plus limit
	 * stays within total, or that any of them is non-negative.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public ResponseHeader getHeader() {
		return header;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getOffset() {
		return offset;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDescription() {
		return description;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public String getExtra() {
		return extra;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getToken() {
		return token;
	}

	public String getCursor() {
		return cursor;
	}

	public String getTitle() {
		return title;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public String getTimestamp() {
		return timestamp;
	}
	
	public int getLimit() {
		return limit;
	}

	public boolean isHasMore() {
		return hasMore;
	}
	
	/**
	 * The initializer runs before any constructor body and passes this instance to the new header,
	 * so every response starts with a header whose owner is itself. Serializing the response also
	 * writes the header, and Java serialization resolves the back-reference to the same object.
	 */
	private ResponseHeader header = new ResponseHeader(this);

	private String token;
	private String name;
	private String description;
	private String title;
	private String url;
	private String nextUrl;
	private String extra;
	private String cursor;
	private int limit;
	
	private int offset;
	
	/**
	 * code and message are separate fields, and setting one leaves the other unchanged.
	 */
	private int code;
	private String message;
	private String timestamp;
	/**
	 * boolean: default is FALSE
	 */
	private boolean loading = false;
	/**
	 * boolean: default is FALSE
	 */
	private boolean hasMore = false;
	private int total;

}
