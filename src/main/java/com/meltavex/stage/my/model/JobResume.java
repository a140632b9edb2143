package com.meltavex.stage.my.model;

import java.util.List;

/**
 * 兼职简历（JsonResolveUtils.getMyJobResumeInfo 填的 Topic）。id 为简历状态 state（0 未填写），
 * getName 为学校，title 为姓名，subtitle 为电话，children 为可兼职时间（协议）。
 * getPhone、getSchool 与 PartJobDetailActivity 报名时的参数次序一致：姓名、电话。
 */
public class JobResume extends Topic {
	private static final long serialVersionUID = 1L;

	public List getAgreements() {
		return getChildren();
	}

	public String getPhone() {
		return getTitle();
	}

	public String getSchool() {
		return getSubtitle();
	}
}
