/*
 * Job resume plus its completeness percentage.
 */
package com.meltavex.stage.my.model;

/**
 * 兼职简历及其完整度（百分比，0 为未完善）
 */
public class JobResumeInfo extends JobResume {
	private static final long serialVersionUID = 1L;

	public int completeness;
}
