/*
 * Turns a banner click into opening that banner's item, using the clicked view's tag as an index
 * into the owner's banner list.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.view.View;

import com.meltavex.stage.commodity.model.CommodityItem;

class BannerClickListener implements View.OnClickListener {

	final CommodityBannerView owner;

	BannerClickListener(CommodityBannerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.openItem(((CommodityItem) owner.dataSource.getBanners().get(
				Integer.parseInt(view.getTag().toString()))));
	}

}
