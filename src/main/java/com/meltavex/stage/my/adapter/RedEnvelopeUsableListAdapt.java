/*
 * Binds UserInfo records to selectable red envelope rows of the red_envelopelist_item1 layout,
 * showing the amount, a date range and a look that depends on status. After setChecked(true), each
 * row also shows a checkbox whose state comes from the static isSelected map, keyed by position;
 * otherwise the checkbox is hidden. The constructor and setDataResour rebuild the map with every
 * entry false. Every instance shares it through getIsSelected.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedEnvelopeUsableListAdapt extends BaseAdapter {

	private Context context;
	private List list;
	private int selected;
	/**
	 * Static, so every instance shares it, and it is replaced whenever any instance is built or
	 * given new data.
	 */
	private  static HashMap isSelected;
	/**
	 * Selection mode flag, set by setChecked and read on each bind.
	 */
	private boolean isChecked=false;

	public static HashMap getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap isSelected2) {
	}

	public RedEnvelopeUsableListAdapt(Context context, List list) {
		this.context = context;
		this.list = list;
		// 初始化数据
		isSelected = new HashMap();
		initDate();
	}

	/**
	 * Needs a non-null list. Each index from 0 to size-1 maps to false, so a list of two gives
	 * {0=false, 1=false}.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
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
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.red_envelopelist_item1, parent,false);
			holder = new ViewHolder();
			holder.red_money = (TextView) convertView.findViewById(R.id.red_money);
			holder.tv_red_money=(TextView)convertView.findViewById(R.id.tv_red_money);
			holder.image=(ImageView)convertView.findViewById(R.id.imageview_red);
			holder.relat_red_icon_faill=(RelativeLayout)convertView.findViewById(R.id.relat_red_icon_faill);
			holder.red_state = (TextView) convertView.findViewById(R.id.red_expire_state);
			holder.red_expire_time = (TextView) convertView.findViewById(R.id.red_expire_time);
			holder.select_check_item=(CheckBox)convertView.findViewById(R.id.select_check_item);
			// The saved defaults let each bind clear status 2 or status 4 styling left on a
			// recycled row.
			holder.defaultMoneyColors = holder.red_money.getTextColors();
			holder.defaultTimeColors = holder.red_expire_time.getTextColors();
			holder.defaultImage = holder.image.getDrawable();
			holder.defaultIconVisibility = holder.relat_red_icon_faill.getVisibility();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo user = (UserInfo) list.get(position);

		holder.red_money.setText(user.getMoney());

		holder.tv_red_money.setText(user.getMoney()+"元红包");
		holder.red_money.setTag(user);
		//显示日期
		String time=null;
		// Always shows create time to expire time, whatever the status. Each is cut to ten
		// characters and its dashes become slashes, then the two are joined by a dash, so
		// yyyy-MM-dd HH:mm:ss values give yyyy/MM/dd-yyyy/MM/dd.
		try {
			String stime=user.getCreateTime();
			String etime=user.getExpireTime();
			if(stime != null && stime.length()>10){
				stime = stime.substring(0, 10);
			}
			if(etime != null && etime.length()>10){
				etime = etime.substring(0, 10);;
			}
			if(stime  != null){
				stime = stime.replace("-", "/");
			}
			if(etime != null){
				etime = etime.replace("-", "/");
			}
			time=stime+"-"+etime;
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the raw strings are joined instead.
			time=user.getCreateTime()+"-"+user.getExpireTime();
		}
		holder.red_expire_time.setText(time);
		if (isChecked) {
			try {
				// Keys were stored as Integer, so the autoboxed position finds them; a missing
				// entry leaves the checkbox in its earlier state.
				if(getIsSelected().get(position)!=null){
					holder.select_check_item.setChecked((Boolean) getIsSelected().get(position));
					holder.select_check_item.setTag(holder);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			holder.select_check_item.setVisibility(View.VISIBLE);

		} else {
			holder.select_check_item.setVisibility(View.GONE);
		}
		// Restores the inflated defaults first. Status 2 then turns the amount and date red;
		// status 4 greys them, shows relat_red_icon_faill and uses red_4.
		holder.red_money.setTextColor(holder.defaultMoneyColors);
		holder.red_expire_time.setTextColor(holder.defaultTimeColors);
		holder.image.setImageDrawable(holder.defaultImage);
		holder.relat_red_icon_faill.setVisibility(holder.defaultIconVisibility);
		if(user.getStatus() == 2){   //使用时间

			holder.red_state.setText("使用时间");
			holder.red_money.setTextColor(Color.parseColor("#f54a4a"));
			holder.red_expire_time.setTextColor(Color.parseColor("#f54a4a"));

		}else if(user.getStatus() == 4){  //失效
			holder.red_money.setTextColor(Color.parseColor("#b9b2b2"));
			holder.red_expire_time.setTextColor(Color.parseColor("#A3A3A3"));
			holder.relat_red_icon_faill.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.red_4);
		}
		return convertView;
	}

	/**
	 * Rebuilds the static map so every index of the new list starts unselected.
	 */
	public void setDataResour(List resource) {
		this.list = resource;
		isSelected = new HashMap();
		initDate();
	}
	public void setSelect(int position){
		this.selected=position;
	}

	public static class ViewHolder {
		public TextView red_money;
		public TextView red_state;
		public TextView red_use_time;
		public TextView red_expire_time;
		public ImageView image;
		public RelativeLayout relat_red_icon_faill;
		public TextView tv_red_money;
		public CheckBox select_check_item;
		public ColorStateList defaultMoneyColors;
		public ColorStateList defaultTimeColors;
		public Drawable defaultImage;
		public int defaultIconVisibility;
	}
	/**
	 * Turns the checkbox column on or off for rows bound after the call.
	 */
	public void setChecked(boolean isChecked){
		this.isChecked=isChecked;
	}
}
