/*
 * Shows each shop's image and name in a row. Binding the last row asks the listener to load more.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ShopItem;
import com.meltavex.stage.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 兼职店铺（横向列表）：图片和名称
 */
public class PartTimeShopAdapter extends BaseAdapter {

	private Context context;
	private List<ShopItem> shops;
	private ShopAdapterListener listener;

	public PartTimeShopAdapter(Context context, List<ShopItem> shops, ShopAdapterListener listener) {
		this.context = context;
		this.shops = shops;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.parttime_shop_item, parent, false);
		}
		ShopItem shop = shops.get(position);
		((TextView) convertView.findViewById(R.id.parttime_shop_name)).setText(shop.name);
		// shop.img goes to the loader as is, without going through GoodsApi.imageUrl.
		ImageLoader.getInstance().displayImage(shop.img, (ImageView) convertView.findViewById(R.id.parttime_shop_img),
				Options.getparttimeListOptions());
		// This fires every time the last row is bound, including rebinds, so loadmore may be
		// called more than once for the same end of the list.
		if (position == shops.size() - 1) {
			listener.loadmore();
		}
		return convertView;
	}
}
