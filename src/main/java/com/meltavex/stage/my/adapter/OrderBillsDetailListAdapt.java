/*
 * Shows a list of UserProfile records as rows built from activity_order_bills_more_item. Each row
 * shows the business number, goods name, price, current and total period, and monthly money. Rows
 * are recycled through a ViewHolder kept in the row's tag, and setDataResour swaps the list by
 * reference.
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
import com.meltavex.stage.my.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class OrderBillsDetailListAdapt extends BaseAdapter {
	
	private Context context;
	private List list;
	private int selected;
	
	

	public OrderBillsDetailListAdapt(Context context, List list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of a NullPointerException.
		return null == list ? new ArrayList().size():list.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position rather than the UserProfile; callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView =LayoutInflater.from(context).inflate(R.layout.activity_order_bills_more_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.product_price = (TextView)convertView.findViewById(R.id.product_price);
			holder.product_periods = (TextView)convertView.findViewById(R.id.product_periods);
			holder.product_monthly_price = (TextView)convertView.findViewById(R.id.product_monthly_price);
			holder.order_detail_index = (TextView)convertView.findViewById(R.id.order_detail_index);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Assumes every element is a UserProfile; any other type throws ClassCastException here.
		UserProfile up = (UserProfile)list.get(position);
		// String concatenation shows null fields as the word "null", for example "订单号 null" when
		// there is no business number.
		holder.order_detail_index.setText("订单号 "+up.getBusinessNo());
		holder.name.setText(up.getGoodsName());
		// The price is appended after the yuan sign as it is, with no number formatting; for
		// example, 1999.0 shows as "￥1999.0".
		holder.product_price.setText("￥"+up.getGoodsPrice());
		// Builds "第{nowPeriod}/{periods}期"; for example, 3 and 12 give "第3/12期".
		holder.product_periods.setText("第"+up.getNowPeriod()+"/"+up.getPeriods()+"期");
		holder.product_monthly_price.setText("￥"+up.getMoney());
		return convertView;
	}
	
	public void setDataResour(List list){
		this.list = list;
	}
	
	/**
	 * Holds the inflated row's views. getView only assigns name, the price fields, periods and the
	 * index; the other fields stay null.
	 */
	public static class ViewHolder{
		
		public ImageView image;
		public TextView name;
		public TextView business_no;
		public TextView order_id;
		public TextView orderStatus;
		public TextView product_price;
		public TextView product_periods;
		public TextView product_money;
		public TextView product_monthly_price;
		public TextView order_detail_index;
	}

	public void setSelect(int id) {
		this.selected = id;
		
	}

}
