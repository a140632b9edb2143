/*
 * Lists the current month's payments from ProductInfo items; each row shows a formatted amount, a
 * type name and a status message. Rows keep their views in a Holder tag, so recycled rows skip the
 * view lookups. The list is taken as given, so a null list makes getCount throw. setDataResource
 * replaces the list without redrawing.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class CreditAccountCurrentMonthAdapter extends BaseAdapter {
	private List list = new ArrayList();
	private Context context;
	/**
	 * This shared field is reassigned on every getView call, so it only holds the last row's
	 * holder.
	 */
	Holder holder;

	public CreditAccountCurrentMonthAdapter(Context context, List list) {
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
		// This new Holder is discarded when a recycled view supplies its own tag.
		holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_current_month, null);
			holder.tv_monthly_money = (TextView) convertView.findViewById(R.id.tv_monthly_money);
			holder.tv_monthly_type = (TextView) convertView.findViewById(R.id.tv_monthly_type);
			holder.tv_monthly_status = (TextView) convertView.findViewById(R.id.tv_monthly_status);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ProductInfo productInfo = (ProductInfo) list.get(position);
		// The amount is concatenated to text and fills the monthly_pay_money format string, so
		// that resource's placeholder must accept a String, as %s does.
		holder.tv_monthly_money.setText(String.format(context.getResources().getString(R.string.monthly_pay_money), "" + productInfo.getMoney()));
		holder.tv_monthly_type.setText(productInfo.typeName);
		// Appending "" turns a null status message into the text "null" instead of passing null.
		holder.tv_monthly_status.setText(productInfo.getStatusMsg()+"");
		holder.tv_monthly_status.setTag(productInfo);
	
		return convertView;
	}

	public void setDataResource(List list) {
		this.list = list;
	}
	
	class Holder {
		TextView tv_monthly_money;
		TextView tv_monthly_type;
		TextView tv_monthly_status;
	}
}
