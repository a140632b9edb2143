package com.meltavex.stage.my.entity;

import com.meltavex.stage.my.model.MediaFile;

/**
 * 我的兼职申请（JsonResolveUtils.getMyjobList 的一项：width 为申请 id，height 为兼职 id）
 */
public class JobInfo extends MediaFile {

	/** 申请 id */
	public int getId() {
		return getWidth();
	}
}
