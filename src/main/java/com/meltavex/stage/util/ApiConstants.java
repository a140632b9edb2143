/*
 * Holds the request-failure text under nine names that all point at REQUEST_FAILED. Changing that
 * one constant changes every alias, since none of the others has text of its own.
 */
package com.meltavex.stage.util;

/**
 * 请求失败时 GoodsApi 交给 Handler 的提示文字（各名称同一个值）
 */
public class ApiConstants {

	public static final String REQUEST_FAILED = "网络请求失败，请稍后重试";
	public static final String ERROR = REQUEST_FAILED;
	public static final String ERROR_MESSAGE = REQUEST_FAILED;
	public static final String FAILED = REQUEST_FAILED;
	public static final String errorMessage = REQUEST_FAILED;
	public static final String REQUEST_ERROR = REQUEST_FAILED;
	public static final String NETWORK_ERROR = REQUEST_FAILED;
	public static final String TIMEOUT_MESSAGE = REQUEST_FAILED;
	public static final String NO_DATA = REQUEST_FAILED;
}
