/*
 * Two-column grid: row r shows goods 2r and 2r + 1 in a left and a right cell. With an odd number
 * of goods, the last right cell is hidden but still takes its space. Each cell is half the screen
 * width and tagged with its goods index as a string.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.model.JobDetailInfo;

import java.util.List;

/**
 * 商品列表（两列网格）：每行两个格子，格子的 tag 为商品序号
 */
public class GoodsGridAdapter extends BaseAdapter {

	private final Context context;
	private final List goods;
	private final int screenWidth;
	private final View.OnClickListener cellClick;

	public GoodsGridAdapter(Context context, List goods, int screenWidth, View.OnClickListener cellClick) {
		this.context = context;
		this.goods = goods;
		this.screenWidth = screenWidth;
		this.cellClick = cellClick;
	}

	@Override
	public int getCount() {
		// Rounds up, so 5 goods give 3 rows and 4 goods give 2.
		return (goods.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the left-hand item of the row.
		return goods.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.grid_goodlist_item, parent, false);
		}
		bindCell((LinearLayout) view.findViewById(R.id.grid_cell_left), position * 2);
		bindCell((LinearLayout) view.findViewById(R.id.grid_cell_right), position * 2 + 1);
		return view;
	}

	private void bindCell(LinearLayout cell, int index) {
		// Sets the width on the existing layout params, so each cell is screenWidth / 2, for
		// example 540 on a 1080-pixel screen.
		cell.getLayoutParams().width = screenWidth / 2;
		if (index >= goods.size()) {
			// INVISIBLE keeps the space, and removing the listener stops a reused empty cell from
			// firing a click for the goods it showed before.
			cell.setVisibility(View.INVISIBLE);
			cell.setOnClickListener(null);
			return;
		}
		cell.setVisibility(View.VISIBLE);
		GoodsListAdapter.bindGoods(cell, (JobDetailInfo) goods.get(index));
		// The index is stored as a String, for example "3", which the click handler has to parse
		// back.
		cell.setTag(index + "");
		cell.setOnClickListener(cellClick);
	}
}
