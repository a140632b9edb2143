/*
 * Each row is a ParttimeJobItem showing a part-time job's name, region, time and icon. The
 * constructor sets up the shared ImageLoader if nothing has done so yet.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.stage.commodity.model.PartJobItem;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.views.ParttimeJobItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 兼职列表：每行一个 ParttimeJobItem（名称、地区、日期、图标）
 */
public class PartJobListAdapter extends BaseAdapter {

	protected Context context;
	protected List items;
	private ImageLoader imageLoader;

	public PartJobListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a shared singleton, so it is set up only when no one else has already
		// done it.
		if (!imageLoader.isInited()) {
			imageLoader.init(Options.imageLoaderConfiguration(context));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The instanceof check also rules out a null convertView, so a new row is created then.
		ParttimeJobItem row = convertView instanceof ParttimeJobItem ? (ParttimeJobItem) convertView
				: ParttimeJobItem.create(context);
		PartJobItem item = (PartJobItem) items.get(position);
		row.bindData(item.name, item.region, item.time, item.icon, imageLoader);
		return row;
	}
}
