/*
 * Adapts a list of CategoryOption items to 50dp-high text rows. Items of type "brand" show their
 * brandName and all others show their catName, trimmed and passed through StrUtil.ToDBC and
 * stringFilter. The row count comes from count rather than the list size, so limitItems can cap
 * the display at eight rows.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.CategoryOption;
import com.meltavex.stage.utils.CommonUtil;
import com.meltavex.stage.utils.StrUtil;

import java.util.List;

/**
 * 
 * 描述: 规格适配器.
 */
public class SpecAdapter extends BaseAdapter {
	private List items;
	private Context context;
	/**
	 * Stays 0 when the constructor gets a null list, so the list shows no rows.
	 */
	private int count = 0;

	public SpecAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
		if (this.items != null)
			count = this.items.size();
	}

	public void limitItems() {
		if (items.size() > 8)
			count = 8;
	}

	/**
	 * Resets count to the full list size, undoing any earlier limitItems cap.
	 */
	public void setItems(List items) {
		this.items = items;
		count = this.items.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View convertView;
		if (view == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.spec_child_item_setting, null);
			// The row height is set only when a view is first inflated; recycled views keep the
			// 50dp height they already have.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					CommonUtil.dip2px(context, 50)));
		} else {
			convertView = view;
		}
		// 去全角处理
		if (((CategoryOption) items.get(i)).type.equals("brand")) {
			// 去除特殊符号
			((TextView) convertView).setText(StrUtil.stringFilter(StrUtil
					.ToDBC(( (CategoryOption)items.get(i)).brandName.trim())));
		} else {
			// 去除特殊符号
			((TextView) convertView).setText(StrUtil.stringFilter(StrUtil
					.ToDBC(((CategoryOption) items.get(i)).catName
							.trim())));
		}
		((TextView) convertView).setTag(items.get(i));
		return convertView;
	}
}
