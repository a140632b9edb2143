/*
 * Serializable topic with a public id, text and ranking fields, and three raw lists for items,
 * children and related topics, all set and read through plain accessors.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {
	/**
	 * Fixed at 1, so the serialized form stays readable across field changes as far as Java's
	 * compatible-change rules allow.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id is public with no getter or setter, unlike every other field.
	 */
	public int id;

	private String name;
	private String title;
	private String subtitle;
	private String summary;
	private String link;
	private String imageUrl;

	/**
	 * rank, score, total, pageNo and ordinal start at 0 and accept any int; nothing computes one
	 * from another.
	 */
	private int rank;
	private int score;
	private int total;
	private int pageNo;
	private int ordinal;

	private List items;
	private List children;
	private List related;

	public List getItems() {
		return items;
	}

	public void setPageNo(int i) {
		pageNo = i;
	}

	public void setTitle(String s) {
		title = s;
	}

	/**
	 * Each list setter keeps the caller's list itself, so the caller's later changes show here.
	 */
	public void setItems(List list) {
		items = list;
	}

	public List getChildren() {
		return children;
	}

	public void setTotal(int i) {
		total = i;
	}

	public void setSubtitle(String s) {
		subtitle = s;
	}

	public void setChildren(List list) {
		children = list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setRank(int i) {
		rank = i;
	}

	public void setImageUrl(String s) {
		imageUrl = s;
	}

	public void setRelated(List list) {
		related = list;
	}

	public String getTitle() {
		return title;
	}

	public void setScore(int i) {
		score = i;
	}

	public void setSummary(String s) {
		summary = s;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setOrdinal(int i) {
		ordinal = i;
	}

	public void setName(String s) {
		name = s;
	}

	public int getTotal() {
		return total;
	}

	public void setLink(String s) {
		link = s;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getRank() {
		return rank;
	}

	public int getScore() {
		return score;
	}

	public String getSummary() {
		return summary;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}

	public List getRelated() {
		return related;
	}
}
