/*
 * Each row is a ClassificationItemView showing a JobDetailInfo's price, monthly text, name and
 * image. The static bindGoods and monthText helpers fill the grid cells of GoodsGridAdapter with
 * the same text.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.mainfragmentmangager.GoodsApi;
import com.meltavex.stage.commodity.model.JobDetailInfo;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.views.ClassificationItemView;
import com.meltavex.stage.views.ClassificationItemView_;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品列表（列表样式，每行一个 ClassificationItemView）
 */
public class GoodsListAdapter extends BaseAdapter {

	private final Context context;
	private final List goods;

	public GoodsListAdapter(Context context, List goods) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassificationItemView view = (ClassificationItemView) convertView;
		if (view == null) {
			// Built through ClassificationItemView_.build only when no recycled view is passed in.
			view = ClassificationItemView_.build(context);
		}
		JobDetailInfo item = (JobDetailInfo) goods.get(position);
		view.bind("￥" + item.price, monthText(item), item.name,
				GoodsApi.imageUrl(item.imgPath), ImageLoader.getInstance());
		return view;
	}

	/** 填写一个商品格子（网格样式）的图片、名称、价格和月供 */
	static void bindGoods(View view, JobDetailInfo item) {
		// The view must contain goods_img, goods_name, goods_price and goods_month.
		ImageLoader.getInstance().displayImage(GoodsApi.imageUrl(item.imgPath),
				(ImageView) view.findViewById(R.id.goods_img), Options.getListOptions());
		((TextView) view.findViewById(R.id.goods_name)).setText(item.name);
		((TextView) view.findViewById(R.id.goods_price)).setText("￥" + item.price);
		((TextView) view.findViewById(R.id.goods_month)).setText(monthText(item));
	}

	/** 如 "月供￥300 x 12期" */
	static String monthText(JobDetailInfo item) {
		// Uses string concatenation, so a null field shows up as the text "null".
		return "月供￥" + item.monthPrice + " x " + item.period + "期";
	}
}
