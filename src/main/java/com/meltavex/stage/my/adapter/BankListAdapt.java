/*
 * Backs a single-choice list of banks. Each row shows a KeyValue's value next to a radio image,
 * which is on only for the row whose position equals the selected index. Callers replace the data
 * through setDataResour and move the choice through setSelect. Neither setter notifies the list,
 * so the caller must ask it to redraw afterward.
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
import com.meltavex.stage.my.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapt extends BaseAdapter{
	private Context context;
	private List list;
	/**
	 * Starts at 0, so the first row shows as selected before setSelect is called.
	 */
	private int selected;
	
	
	public BankListAdapt(Context context, List list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null? new ArrayList().size(): list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the element; the row's KeyValue is stored as the tag on its
		// name view instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListAdapt.ViewHolder viewHolder = null;
		if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bank, parent, false);
				viewHolder = new OrderListAdapt.ViewHolder();
				viewHolder.name = (TextView)convertView.findViewById(R.id.tvItem);
				viewHolder.image = (ImageView)convertView.findViewById(R.id.imgShow);
				convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderListAdapt.ViewHolder)convertView.getTag();
		}
		
		// The cast requires every element to be a KeyValue, and the list must not be null once
		// rows are drawn.
		KeyValue bankInfo = (KeyValue) list.get(position);	
		viewHolder.name.setText(bankInfo.getValue());
		viewHolder.name.setTag(bankInfo);
		if(selected == position){
			viewHolder.image.setBackgroundResource(R.drawable.btn_radio_on_holo_light);
		}else{
			viewHolder.image.setBackgroundResource(R.drawable.btn_radio_off_holo_light);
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
