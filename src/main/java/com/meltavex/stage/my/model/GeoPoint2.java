/*
 * Serializable repayment summary with public fields for late fee, repayment money, overdue days,
 * rate and a status message. The accessors only pass values through.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class GeoPoint2 implements Serializable {

	private static final long serialVersionUID = 1931748594578140269L;
	
	/**
	 * lateFee and repaymentMoney default to 0.0, so an unset summary cannot be told apart from a
	 * real one of 0.
	 */
	public double lateFee;
	public double repaymentMoney;
	/**
	 * overdueDays and rate are kept as strings, so nothing here parses them or checks that they
	 * are numeric. A value such as "abc" is stored as given.
	 */
	public String overdueDays;
	public String rate;
	public String statusMsg;
	
	public double getLateFee() {
		return lateFee;
	}
	
	public void setLateFee(double lateFee) {
		this.lateFee = lateFee;
	}
	
	public void setOverdueDays(String overdueDays) {
		this.overdueDays = overdueDays;
	}
	
	public double getRepaymentMoney() {
		return repaymentMoney;
	}
	
	public void setRepaymentMoney(double repaymentMoney) {
		this.repaymentMoney = repaymentMoney;
	}
	
	public void setRate(String rate) {
		this.rate = rate;
	}
	
	public String getOverdueDays() {
		return overdueDays;
	}
	
	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}
	
	public String getRate() {
		return rate;
	}
	
	public String getStatusMsg() {
		return statusMsg;
	}

}
