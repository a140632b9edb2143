/*
 * Category tree option; brand fields apply when type is "brand", category fields otherwise.
 */
package com.meltavex.stage.my.model;

/**
 * 分类树中的一项：品牌（type 为 "brand"）或分类
 */
public class CategoryOption {

	public String type;
	public String brandId;
	public String brandName;
	public String displayName;
	public String catId;
	public String cname;
	public String catName;
}
