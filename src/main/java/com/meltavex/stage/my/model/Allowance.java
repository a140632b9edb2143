/*
 * Serializable holder of a name, label, amount and count. The fields are public, so the getters
 * and setters add no checks and can be bypassed.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class Allowance implements Serializable {
	
	private static final long serialVersionUID = 3366062195794464541L;
	
	public String name;
	public String label;
	/**
	 * amount is a double and count an int. Neither setter rejects negatives or zero.
	 */
	public double amount;
	public int count;
	
	public String getName() {
		return name;
	}
	
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public double getAmount() {
		return amount;
	}

	public int getCount() {
		return count;
	}
	

}
