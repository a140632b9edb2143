package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable order summary. Money values are doubles, and no setter checks sign or range, so
 * negative totals or quantities are accepted as given.
 */
public class OrderDetail implements Serializable {

	private static final long serialVersionUID = 8856919452921765317L;

	public String orderNo;
	public String customerName;
	public String remark;
	public double total;
	public double discount;
	public double tax;
	public double shipping;
	public int quantity;
	/**
	 * status and level are plain ints, and this class defines no constants to bound them.
	 */
	public int status;
	public double rate;
	public int level;
	/**
	 * Raw List kept by reference: setItems stores the caller's list and getItems returns that same
	 * list, so changes on either side are shared.
	 */
	public List items;
	
	public List getItems() {
		return items;
	}
	
	public void setTotal(double total) {
		this.total = total;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setDiscount(long discount) {
		this.discount = discount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setShipping(double shipping) {
		this.shipping = shipping;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTax(long tax) {
		this.tax = tax;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getTotal() {
		return total;
	}

	public String getCustomerName() {
		return customerName;
	}

	public double getDiscount() {
		return discount;
	}

	public double getTax() {
		return tax;
	}

	public double getShipping() {
		return shipping;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getStatus() {
		return status;
	}

	public double getRate() {
		return rate;
	}

	public int getLevel() {
		return level;
	}

}
