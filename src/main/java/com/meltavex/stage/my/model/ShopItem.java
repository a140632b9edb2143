/*
 * Job shop row filled by PartTimeCommodityXmlParser.parseShops.
 */
package com.meltavex.stage.my.model;

/**
 * 兼职店铺：店铺 id，对应商品 id，名称和图片
 */
public class ShopItem {

	public int id;
	public String goodsId = "";
	public String name = "";
	public String img = "";
}
