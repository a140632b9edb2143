/*
 * Serializable holder with the same four public fields as Allowance: name, label, amount and
 * count. Its accessors read and write them without checks.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class Quota implements Serializable {
	
	private static final long serialVersionUID = 5226366262521324483L;
	
	public String name;
	public String label;
	/**
	 * amount accepts any double, including negatives, and count any int.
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
