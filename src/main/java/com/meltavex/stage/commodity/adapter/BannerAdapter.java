/*
 * Banner list that appears to loop forever. A non-empty list reports Integer.MAX_VALUE items, and
 * every position is mapped back into the real list with modulo. Image views are reused, and each
 * one is tagged with its real index for the shared click listener.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.BaseAdapter;

import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.model.CommodityItem;
import com.meltavex.stage.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页轮播图，循环显示；每张图的 tag 为它在列表中的序号
 */
public class BannerAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList banners;
	private final View.OnClickListener clickListener;

	public BannerAdapter(Context context, ArrayList banners, View.OnClickListener clickListener) {
		this.context = context;
		this.banners = banners;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// An empty list reports 0 items, so the modulo by banners.size() in getItem and getView is
		// never reached with a size of 0.
		return banners.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// For example, with 3 banners, position 7 maps to index 1.
		return banners.get(position % banners.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// A new ImageView is built only when there is no recycled view; FIT_XY stretches the image
		// to fill the banner.
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		int index = position % banners.size();
		CommodityItem item = (CommodityItem) banners.get(index);
		// The tag holds the wrapped index, so the click listener always gets a value from 0 to
		// size - 1, whatever the scroll position.
		imageView.setTag(index);
		imageView.setOnClickListener(clickListener);
		ImageLoader.getInstance().displayImage(GoodsApi.imageUrl(item.imgPath), imageView,
				Options.getListOptions());
		return imageView;
	}
}
