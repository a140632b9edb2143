/*
 * Instalment contract summary; all fields stay raw strings from the server.
 */
package com.meltavex.stage.my.model;

/**
 * 分期合同详情
 */
public class BillingDetail {

	public String allPeriods;
	public String businessNo;
	public String goodsName;
	public String imgPath;
	public String monthlyPrice;
	public String nowPeriod;
	public String status;
	public String statusMsg;
}
