package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable credit summary. The fields are public, so the setters and getters add no checks and
 * can be bypassed.
 */
public class RouteStats implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes to this class.
	 */
	private static final long serialVersionUID = -4398296138207368090L;
	
	public double all;
	public double credit;
	public double allNeed;
	public double monthNeed;
	/**
	 * Raw ArrayList, so the element type is not checked. setFirstPayments stores the caller's
	 * list itself rather than a copy.
	 */
	public ArrayList firstPayments;
	public double lateFee;
	public double needPay;
	public double hasPay;
	public int overdueDays;
	public int status;

	public double getAll() {
		return all;
	}

	public void setAll(double all) {
		this.all = all;
	}

	public void setOverdueDays(int overdueDays) {
		this.overdueDays = overdueDays;
	}

	public void setFirstPayments(ArrayList firstPayments) {
		this.firstPayments = firstPayments;
	}

	public double getCredit() {
		return credit;
	}

	public void setCredit(double credit) {
		this.credit = credit;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getAllNeed() {
		return allNeed;
	}

	public void setAllNeed(double allNeed) {
		this.allNeed = allNeed;
	}

	public double getMonthNeed() {
		return monthNeed;
	}

	public void setMonthNeed(double monthNeed) {
		this.monthNeed = monthNeed;
	}

	public ArrayList getFirstPayments() {
		return firstPayments;
	}

	public void setLateFee(double lateFee) {
		this.lateFee = lateFee;
	}
	
	public double getLateFee() {
		return lateFee;
	}

	public void setNeedPay(double needPay) {
		this.needPay = needPay;
	}

	public double getNeedPay() {
		return needPay;
	}

	public void setHasPay(double hasPay) {
		this.hasPay = hasPay;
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
	
}
