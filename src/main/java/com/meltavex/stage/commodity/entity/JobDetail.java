/*
 * Job detail with an extra HTML description, filled by JobXmlParser from the same "info" field.
 */
package com.meltavex.stage.commodity.entity;

/**
 * 我的兼职详情：兼职详情加上说明（html）
 */
public class JobDetail extends com.meltavex.stage.commodity.model.JobDetail {

	public String description = "";
}
