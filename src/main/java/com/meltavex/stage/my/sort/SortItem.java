/*
 * Holds a name, the key that SortKeyComparator orders by and a rank kept as a string. The fields
 * start as "" and "0" rather than null.
 */
package com.meltavex.stage.my.sort;

public class SortItem {
	private String name = "";
	private String key = "";
	private String rank = "0";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
