/*
 * Home carousel and hot goods entry; type picks a goods page or an activity page.
 */
package com.meltavex.stage.commodity.model;

/**
 * 首页轮播和热门商品
 */
public class CommodityItem {

	/** "goods" 为商品，其它为活动页 */
	public String type;
	public String url;
	/** 商品 id */
	public String goods;
	public String imgPath;
	public String activityTitle;
	public String name;
	public String price;
	public String monthPrice;
	public String period;
}
