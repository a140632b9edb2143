package com.meltavex.stage.constants;

/**
 * 请求失败提示（与 util.ApiConstants 相同）
 */
public class ApiConstants extends com.meltavex.stage.util.ApiConstants {
}
