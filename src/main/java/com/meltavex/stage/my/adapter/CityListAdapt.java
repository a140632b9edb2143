/*
 * Shows ProvinceInfo region names in a single-choice list and marks the row at the selected index
 * with a different check image. The list starts null, so the view stays empty (count 0) until
 * setDataResour supplies data. Neither setter refreshes the view, so callers must trigger a redraw
 * after calling either one.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapt extends BaseAdapter{
	private Context context;
	private List list;
	/**
	 * Defaults to 0, so the first region is marked until setSelect runs.
	 */
	private int selected;

	public CityListAdapt(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list == null? new ArrayList().size(): list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses OrderListAdapt's holder, so item_citys must contain tvItem and imgShow views, as
		// the bank row does.
		OrderListAdapt.ViewHolder viewHolder = null;
		if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_citys, parent, false);
				viewHolder = new OrderListAdapt.ViewHolder();
				viewHolder.name = (TextView)convertView.findViewById(R.id.tvItem);
				viewHolder.image = (ImageView)convertView.findViewById(R.id.imgShow);
				convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderListAdapt.ViewHolder)convertView.getTag();
		}
		
		// The cast requires every element to be a ProvinceInfo.
		ProvinceInfo provinceInfo = (ProvinceInfo) list.get(position);
		
		String provinceName = provinceInfo.getRegionName();
		viewHolder.name.setText(provinceName);
		if(selected == position){
			viewHolder.image.setBackgroundResource(R.drawable.btn_check_off_pressed_holo_light);
		}else{
			viewHolder.image.setBackgroundResource(R.drawable.btn_check_off_disabled_holo_light);
		}
		return convertView;
	}
	
	public void setDataResour(List list){
		this.list = list;
	}
	public void setSelect(int select){
		this.selected = select;
	}
}
