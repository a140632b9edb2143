/*
 * Job detail fields filled by JobXmlParser.parseJobDetail. Strings default to "" and skills to an
 * empty list, so a missing JSON field never leaves a null.
 */
package com.meltavex.stage.commodity.model;

import com.meltavex.stage.my.entity.JobSkill;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼职详情（JobXmlParser、JobListParser 解析）
 */
public class JobDetail {

	public int id;
	/** 1、2 可申请，其他为已申请 */
	public int status;
	public String name = "";
	/** 地区，如 "湖北/武汉/江汉区" */
	public String region = "";
	/** 发布时间 "日期 时间" */
	public String time = "";
	/**
	 * Filled from the same ctime value as time.
	 */
	public String publishTime = "";
	public String type = "";
	public String recruitNum = "";
	public String wage = "";
	/** 详情（html） */
	public String info = "";
	public String contactName = "";
	public String workTime = "";
	/** 要求 */
	public String element = "";
	/**
	 * Filled together with businessman from bus_name.
	 */
	public String publisher = "";
	public String businessman = "";
	/** 技能要求 */
	public List<JobSkill> skills = new ArrayList<JobSkill>();
}
