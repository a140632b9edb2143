/*
 * Serializable set of views, likes and shares counts plus a reason text. getType, getMoney and
 * getDays read the same fields as the views, shares and reason getters, so one setter feeds two
 * getters.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class Metrics implements Serializable {
	private int views;
	private int likes;
	private int shares;
	private String reason;

	public int getViews() {
		return views;
	}

	public void setReason(String s) {
		reason = s;
	}

	public void setViews(int int1) {
		views = int1;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int int1) {
		likes = int1;
	}

	public int getShares() {
		return shares;
	}

	public void setShares(int int1) {
		shares = int1;
	}

	public String getReason() {
		return reason;
	}

	// 订单详情的兼职信息：views 为兼职状态，shares 为兼职金额，reason 为兼职天数说明

	public int getType() {
		return views;
	}

	public int getMoney() {
		return shares;
	}

	public String getDays() {
		return reason;
	}
}
