package com.meltavex.stage.commodity.model;

/**
 * 兼职列表的一项；店铺的兼职（PartTimeCommodityXmlParser.getJobs）也用它，name 为兼职名称
 */
public class PartJobItem {

	public int id;
	public String name = "";
	/** 地区，如 "湖北/武汉/江汉区" */
	public String region = "";
	/** 发布时间 "日期 时间" */
	public String time = "";
	/** 图标地址 */
	public String icon = "";
}
