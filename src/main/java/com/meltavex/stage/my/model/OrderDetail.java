/*
 * Monthly bill record whose public fields carry dates as strings, money as doubles, and counts and
 * status as ints. Each setter and getter touches only its own field.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable summary of a month's bill. Money values are doubles, and no setter checks sign or
 * range, so negative amounts or day counts are accepted as given.
 */
public class OrderDetail implements Serializable {

	private static final long serialVersionUID = 8856919452921765317L;

	/**
	 * yearMonth and latestPayDay are free-form strings with no format check.
	 */
	public String yearMonth;
	public String latestPayDay;
	public String remark;
	/**
	 * total, lateFee, needPay and hasPay are stored separately. Nothing derives needPay from total
	 * minus hasPay, so a caller setting total 100 and hasPay 40 must also set needPay 60 itself.
	 */
	public double total;
	public double lateFee;
	public double needPay;
	public double hasPay;
	public int overdueDays;
	/**
	 * status and distanceDays are plain ints, and this class defines no constants to bound them.
	 */
	public int status;
	/**
	 * calRepaymentMoney is set independently and is never computed from the other amounts.
	 */
	public double calRepaymentMoney;
	public int distanceDays;
	/**
	 * Raw List, so the element type is unchecked. setItems stores the caller's list reference, and
	 * getItems returns that same list, so later changes by either side are seen by both.
	 */
	public List items;
	
	public List getItems() {
		return items;
	}
	
	public void setTotal(double total) {
		this.total = total;
	}

	public void setOverdueDays(int overdueDays) {
		this.overdueDays = overdueDays;
	}

	public void setLateFee(double lateFee) {
		this.lateFee = lateFee;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setHasPay(double hasPay) {
		this.hasPay = hasPay;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNeedPay(double needPay) {
		this.needPay = needPay;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setLatestPayDay(String latestPayDay) {
		this.latestPayDay = latestPayDay;
	}

	public void setCalRepaymentMoney(double calRepaymentMoney) {
		this.calRepaymentMoney = calRepaymentMoney;
	}

	public void setDistanceDays(int distanceDays) {
		this.distanceDays = distanceDays;
	}

	public double getTotal() {
		return total;
	}

	public String getLatestPayDay() {
		return latestPayDay;
	}

	public double getLateFee() {
		return lateFee;
	}

	public double getNeedPay() {
		return needPay;
	}

	public double getHasPay() {
		return hasPay;
	}

	public int getOverdueDays() {
		return overdueDays;
	}

	public int getStatus() {
		return status;
	}

	public double getCalRepaymentMoney() {
		return calRepaymentMoney;
	}

	public int getDistanceDays() {
		return distanceDays;
	}

}
