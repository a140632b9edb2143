/*
 * Bill row with public fields for goods and type names, business number, image path, price, money,
 * period counts, bill id and a status message. The accessors only copy values in and out.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * Serializable bill row with public fields and unchecked accessors. Nothing ties price to
 * money, and nowPeriod, periods and billId accept any int, including negatives.
 */
public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 7523667803079935359L;

	/**
	 * typeName and type are two independent strings, and setting one does not change the other.
	 */
	public String typeName;
	public String businessNo;
	public String goodsName;
	/**
	 * imgPath is stored as a plain string, with no check that it names an existing image.
	 */
	public String imgPath;
	public double price;
	public double money;
	/**
	 * No setter keeps nowPeriod within periods, so nowPeriod 5 with periods 3 is stored unchanged.
	 * Callers that show progress must check the pair themselves.
	 */
	public int nowPeriod;
	public int periods;
	/**
	 * billId starts at 0, so a row that was never given an id reads as bill 0.
	 */
	public int billId;
	public String type;
	/**
	 * statusMsg is free text, independent of type and of any numeric status.
	 */
	public String statusMsg;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setPeriods(int periods) {
		this.periods = periods;
	}

	public int getPeriods() {
		return periods;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setNowPeriod(int nowPeriod) {
		this.nowPeriod = nowPeriod;
	}

	public int getNowPeriod() {
		return nowPeriod;
	}

	public void setBillId(int billId) {
		this.billId = billId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBillId() {
		return billId;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public String getType() {
		return type;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public double getMoney() {
		return money;
	}

	public double getPrice() {
		return price;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public String getImgPath() {
		return imgPath;
	}

}
