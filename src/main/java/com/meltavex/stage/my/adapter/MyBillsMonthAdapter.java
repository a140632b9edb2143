/*
 * Shows a bill list grouped by series. Each Address row supplies the series (province), the month
 * text (city) and a status code (district). A row shows its series header only when its province
 * differs from the previous row's, so consecutive rows with the same province form one group under
 * a single header. The district code selects one of three fixed status labels.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.Address;

import java.util.ArrayList;
import java.util.List;

public class MyBillsMonthAdapter extends BaseAdapter{

	private Context context;
	private List list = new ArrayList();
	Holder holder;
	
	public MyBillsMonthAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		// A new holder is made on every call, but it is replaced by the tag's holder when the view
		// is recycled. Only a freshly inflated view keeps it.
		holder = new Holder();
			
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.my_bills_item, null);
				 holder.tv_series  = (TextView) view.findViewById(R.id.tv_series_item_header);
				 holder.tv_month = (TextView) view.findViewById(R.id.tv_past_month);
				 holder.tv_refund_status = (TextView) view.findViewById(R.id.tv_repayment_status);
				 view.setTag(holder);
			}else{
				holder = (Holder) view.getTag();
			}
			
			
			Address  dm = (Address) list.get(position);
			String series = dm.getProvince();
			
			
			// Row 0 has no predecessor and compares with an empty string. For provinces A, A, B,
			// headers show on rows 0 and 2 only.
			String seriesLast = (position -1) >=0 ? ((Address) list.get(position -1)).getProvince() : "";
			
			if (series.equals(seriesLast)) {
				holder.tv_series.setVisibility(View.GONE);
				holder.tv_month.setText(dm.getCity());
				
			} else {
				holder.tv_series.setVisibility(View.VISIBLE);
				holder.tv_series.setText(series);
				holder.tv_month.setText(dm.getCity());
			}
			
			// Codes "1" and "3" each get their own label, and any other value, including null,
			// gets the third one.
			if("1".equals(dm.getDistrict())){
				holder.tv_refund_status.setText("延期还款");
			}else if("3".equals(dm.getDistrict())){
				holder.tv_refund_status.setText("已经还款");
			}else{
				holder.tv_refund_status.setText("未还款");
			}
			
		
			holder.tv_month.setTag(dm);
	         	  
	        return view;
	}
	
	/**
	 * This only swaps the reference. Rows change after notifyDataSetChanged is called.
	 */
	public void setDataResource(List list) {
		this.list = list;
	}
	
	class Holder {
		TextView tv_series ;
		TextView tv_month ;
		TextView tv_refund_status;
	}
}
