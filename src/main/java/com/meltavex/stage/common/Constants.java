/*
 * Job failure texts; all three share the value of GoodsApi's failure text.
 */
package com.meltavex.stage.common;

import com.meltavex.stage.util.ApiConstants;

/**
 * 兼职请求失败提示（与 GoodsApi 的失败文字相同）
 */
public class Constants {

	public static final String ERROR_MESSAGE = ApiConstants.REQUEST_FAILED;
	public static final String NO_DATA = ApiConstants.REQUEST_FAILED;
	public static final String REQUEST_FAILED = ApiConstants.REQUEST_FAILED;
}
