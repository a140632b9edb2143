package com.meltavex.stage;

/**
 * 
 * 类描述：  定位回调函数
 */
public interface LocationCallback
{
	/*
	 * 定位成功，返回城市名字
	 */
	void getCityName(String cityName);
	
	/**
	 * 定位失败，返回错误号
	 * @param errorCode
	 */
	void getErrorCode(String errorCode);
}
