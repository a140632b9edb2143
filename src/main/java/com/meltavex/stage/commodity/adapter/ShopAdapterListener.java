/*
 * Callback for the owner of PartTimeShopAdapter: one method for a tapped shop position and one to
 * load more shops.
 */
package com.meltavex.stage.commodity.adapter;

/**
 * 兼职店铺列表的回调：点击店铺，滑到最后一个店铺时加载更多
 */
public interface ShopAdapterListener {

	void onClick(int position);

	void loadmore();
}
