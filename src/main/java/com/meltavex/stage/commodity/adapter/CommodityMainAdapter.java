/*
 * Row 0 is a single header view built by CommodityBannerView, and every later row is a story from
 * the holder's current goods page. Two view types keep the header from being reused as a story
 * row. Tapping a story opens its url through UrlRouter.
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
import com.meltavex.stage.commodity.mainfragmentmangager.CommodityBannerView;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.mainfragmentmangager.HomeDataHolder;
import com.meltavex.stage.commodity.mainfragmentmangager.UrlRouter;
import com.meltavex.stage.commodity.model.JobItem;
import com.meltavex.stage.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页列表：第一行为轮播、快捷入口和热门商品，其后为专题（加载更多的内容）
 */
public class CommodityMainAdapter extends BaseAdapter implements View.OnClickListener {

	private final Context context;
	private final HomeDataHolder holder;
	private final CommodityBannerView bannerView;
	private View headerView;

	public CommodityMainAdapter(Context context, int screenWidth, HomeDataHolder holder,
			View.OnClickListener click) {
		this.context = context;
		this.holder = holder;
		bannerView = new CommodityBannerView(context, screenWidth, holder, click);
	}

	private List stories() {
		// When there is no page yet, this returns null, and getCount treats that as no stories.
		return holder.getGoodsPage() == null ? null : holder.getGoodsPage().stories;
	}

	@Override
	public int getCount() {
		List stories = stories();
		// For example, 5 stories give 6 rows, and no page gives only the header row.
		return 1 + (stories == null ? 0 : stories.size());
	}

	@Override
	public Object getItem(int position) {
		// Row 0 returns the holder itself; other rows are shifted down by one.
		return position == 0 ? holder : stories().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Keeping the header in its own type means a story row's convertView is never the header.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// The header is built once and returned on every call, so any later change has to
			// happen inside that view.
			if (headerView == null) {
				headerView = bannerView.createView();
			}
			return headerView;
		}
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.commodity_story_item, parent, false);
		}
		JobItem item = (JobItem) stories().get(position - 1);
		ImageView image = (ImageView) view.findViewById(R.id.story_iv);
		ImageLoader.getInstance().displayImage(GoodsApi.imageUrl(item.imageUrl), image, Options.getListOptions());
		((TextView) view.findViewById(R.id.story_name_tv)).setText(item.name);
		((TextView) view.findViewById(R.id.story_lauds_tv)).setText(item.lauds);
		// The tag carries the story so onClick can read its url, name and image.
		view.setTag(item);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		JobItem item = (JobItem) v.getTag();
		UrlRouter.openUrl(context, item.url, item.name, item.imageUrl);
	}
}
