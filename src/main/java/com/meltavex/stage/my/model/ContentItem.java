/*
 * Mutable order record combining product, payment, delivery and job details, plus a raw list and a
 * class-wide cache list. Instance fields are set one by one through setters and read back
 * unchanged. Money, periods and times are kept as strings, with no parsing or arithmetic. The
 * static cache is shared by every instance and is separate from each object's list.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable item record; jobInfo and the elements of list must also be serializable or writing the
 * object throws.
 */
public class ContentItem implements Serializable {
	private int goodsId;
	private String imageUrl;
	private String productName;
	/**
	 * orderMoney, downPayment and monthlyMoney are text, so a value like 12.50 keeps its exact
	 * form, and no sum is checked against the others.
	 */
	private String orderMoney;
	private String periods;
	private String placeTime;
	private String orderNo;
	private String statusText;
	private String tag;
	/**
	 * firstPay is 0 until set, and 0 is not among the values listed on getFirstPay.
	 */
	private int firstPay;
	private String firstPayBusiness;

	/**
	 * expressShow and isTake are ints with no defined values here; both read 0 until set.
	 */
	private int expressShow;
	private int isTake;

	private int size;
	private int status;
	private int version;
	private String downPayment;
	private String monthlyMoney;
	private String express;

	/**
	 * No jobFlag values are defined here; unset it reads 0.
	 */
	private int jobFlag;

	private String trackingName;
	private String trackingNo;

	private Metrics jobInfo;

	private ArrayList list;
	
    
	/**
	 * Static, so it belongs to the class rather than to any one item: it is never written when an
	 * item is serialized, and one setCache call changes what every caller of getCache sees.
	 */
	private static ArrayList cache;
	
	/**
	 * Replaces the shared reference; passing null clears it, and getCache returns null until the
	 * first call.
	 */
	public static void setCache(ArrayList arrayList) {
		ContentItem.cache = arrayList;
	}
	public static ArrayList getCache() {
		return ContentItem.cache;
	}
	
	public ArrayList getList() {
		return list;
	}
	public void setStatus(int inte) {
		status = inte;
	}

	public void setJobInfo(Metrics jobInfo) {
		this.jobInfo = jobInfo;
	}

	public void setProductName(String s) {
		productName = s;
	}

	/**
	 * Keeps the caller's list itself, so later changes made through either reference show in both.
	 */
	public void setList(ArrayList list1) {
		list = list1;
	}

	public void setGoodsId(int int1) {
		goodsId = int1;
	}

	public void setOrderMoney(String s) {
		orderMoney = s;
	}

	public void setFirstPay(int int1) {
		firstPay = int1;
	}

	public void setPeriods(String s) {
		periods = s;
	}

	public int getStatus() {
		return status;
	}

	public void setSize(int int1) {
		size = int1;
	}

	public void setDownPayment(String s) {
		downPayment = s;
	}

	public void setVersion(int int1) {
		version = int1;
	}

	public void setMonthlyMoney(String s) {
		monthlyMoney = s;
	}

	public void setJobFlag(int int1) {
		jobFlag = int1;
	}

	public void setImageUrl(String s) {
		imageUrl = s;
	}

	public void setExpressShow(int int1) {
		expressShow = int1;
	}

	public void setPlaceTime(String s) {
		placeTime = s;
	}

	public void setIsTake(int int1) {
		isTake = int1;
	}

	public void setOrderNo(String s) {
		orderNo = s;
	}

	public void setStatusText(String s) {
		statusText = s;
	}

	public void setTag(String s) {
		tag = s;
	}

	public void setTrackingName(String s) {
		trackingName = s;
	}

	public void setTrackingNo(String s) {
		trackingNo = s;
	}

	public void setExpress(String s) {
		express = s;
	}

	public void setFirstPayBusiness(String s) {
		firstPayBusiness = s;
	}

	public String getFirstPayBusiness() {
		return firstPayBusiness;
	}

	public int getSize() {
		return size;
	}

	public String getTag() {
		return tag;
	}

	public int getVersion() {
		return version;
	}

	public String getTrackingName() {
		return trackingName;
	}

	public String getTrackingNo() {
		return trackingNo;
	}

	public String getExpress() {
		return express;
	}

	public int getExpressShow() {
		return expressShow;
	}

	public int getIsTake() {
		return isTake;
	}

	/** 首付状态 1:没有首付 2:未付首付 3:已付首付（first_pay） */
	public int getFirstPay() {
		return firstPay;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public String getDownPayment() {
		return downPayment;
	}

	public String getMonthlyMoney() {
		return monthlyMoney;
	}

	public String getPeriods() {
		return periods;
	}

	public String getPlaceTime() {
		return placeTime;
	}

	public String getStatusText() {
		return statusText;
	}

	/** 1 为兼职订单（is_job） */
	public int getJobFlag() {
		return jobFlag;
	}

	public Metrics getJobInfo() {
		return jobInfo;
	}
}
