/*
 * Shows a vertical list of ToggleItem status steps from the order_two_item layout, one row per
 * item, with each item's key and label as text. Rows whose item is visible are drawn in red, with
 * a red point and a highlighted tiao bar. Other rows use the normal text colour, a white point and
 * the line colour.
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
import com.meltavex.stage.my.model.ToggleItem;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {
	private Context context;
	private List list;
	private int selected;


	public OrderStatusAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? new ArrayList().size() : list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_two_item, parent,false);
			holder = new ViewHolder();
			holder.childName = (TextView) convertView.findViewById(R.id.first_status);
			holder.twoStatusTime=(TextView) convertView.findViewById(R.id.two_status_time);
			holder.imageview_status=(ImageView)convertView.findViewById(R.id.imageview_status);
			holder.tiao=(TextView) convertView.findViewById(R.id.tiao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each element must be a ToggleItem. The key becomes text by appending an empty string, so
		// a null key shows as "null".
		ToggleItem entity = (ToggleItem) list.get(position);
		holder.childName.setText(entity.getKey()+"");
		holder.twoStatusTime.setText(entity.getLabel());
		
		
		// Both colour blocks set every view in each branch, so a recycled row never keeps the
		// previous item's highlight.
		if(entity.isVisible()){
			holder.childName.setTextColor(context.getResources().getColor(R.color.text_red_color));
			holder.twoStatusTime.setTextColor(context.getResources().getColor(R.color.text_red_color));
		}else{
			holder.childName.setTextColor(context.getResources().getColor(R.color.text_color));
			holder.twoStatusTime.setTextColor(context.getResources().getColor(R.color.text_color));
		}
		
		if(entity.isVisible()){
			holder.tiao.setBackgroundColor(context.getResources().getColor(R.color.orang_click));
			holder.imageview_status.setImageResource(R.drawable.linear_point_red);
		}else{
			holder.tiao.setBackgroundColor(context.getResources().getColor(R.color.listview_line));
			holder.imageview_status.setImageResource(R.drawable.linear_point_white);
			
		}
		// The first row hides tiao and every other row shows it; this depends on position, not on
		// the item.
		if(position==0){
			holder.tiao.setVisibility(View.GONE);
		}else{
			holder.tiao.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


	/**
	 * Swaps the list reference only, so the caller must refresh the list view for it to redraw.
	 */
	public void setDataResour(List resource) {
		this.list = resource;
	}
	
	public void setSelect(int position){
		this.selected=position;
	}


	public class ViewHolder {
		public TextView childName;
		public TextView twoStatusTime;
		public TextView tiao;
		public ImageView imageview_status;
	}

}
