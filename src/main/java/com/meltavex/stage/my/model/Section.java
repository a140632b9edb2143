/*
 * Serializable section with a title, a subtitle, one Detail and a raw item list.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.List;

public class Section implements Serializable {
	private String title;
	private String subtitle;
	private Detail detail;
	private List items;

	public String getTitle() {
		return title;
	}

	public void setDetail(Detail detail1) {
		detail = detail1;
	}

	public void setTitle(String title1) {
		title = title1;
	}

	/**
	 * Keeps the caller's list itself, so items the caller adds later also appear through getItems.
	 */
	public void setItems(List items1) {
		items = items1;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle1) {
		subtitle = subtitle1;
	}

	public List getItems() {
		return items;
	}

	public Detail getDetail() {
		return detail;
	}
}
