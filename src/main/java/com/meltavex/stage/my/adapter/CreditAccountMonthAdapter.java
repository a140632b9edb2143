/*
 * Lists monthly repayments grouped by shop name. A row shows the group title only when its name
 * differs from the previous item's, so the list must already be ordered by name for groups to
 * form. Each row also puts the item's logo URL field in the repayment-day view. It shows the
 * rating as the amount, or a paid label when the rating is 0.0.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ShopInfo;

import java.util.ArrayList;
import java.util.List;

public class CreditAccountMonthAdapter extends BaseAdapter {
	private List list = new ArrayList();
	private Context context;
	Holder holder;

	public CreditAccountMonthAdapter(Context context, List list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return (Object) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_month, null);
			holder.tv_series = (TextView) convertView.findViewById(R.id.tv_series);
			holder.repayment_day = (TextView) convertView.findViewById(R.id.tv_repayment_day);
			holder.tv_monthly_pay = (TextView) convertView.findViewById(R.id.tv_monthly_pay);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ShopInfo shopInfo = (ShopInfo) list.get(position);
		String shopName = shopInfo.getName();
		// 与上一项同名时隐藏分组标题
		String item = position-1 >= 0 ? ((ShopInfo) list.get(position-1)).getName() : "";
		if (shopName.equals(item)) {
			// GONE rather than INVISIBLE removes the title's space, so rows in the same group sit
			// together.
			holder.tv_series.setVisibility(View.GONE);
			holder.repayment_day.setText(shopInfo.getLogoUrl());
		} else {
			holder.tv_series.setVisibility(View.VISIBLE);
			holder.tv_series.setText(shopName);
			holder.repayment_day.setText(shopInfo.getLogoUrl());
		}

		// The comparison is exact, so a rating such as 0.001 still prints as a number.
		if(shopInfo.getRating() == 0.0){
			holder.tv_monthly_pay.setText("已还款");
		}else{
			holder.tv_monthly_pay.setText(shopInfo.getRating() + "");
		}
		
		holder.tv_monthly_pay.setTag(shopInfo);
		return convertView;
	}

	public void setDataResource(List list) {
		this.list = list;
	}

	class Holder {
		TextView tv_series;
		TextView repayment_day;
		TextView tv_monthly_pay;
	}
}
