/*
 * Binds UserInfo records to red envelope rows of the red_envelopelist_item layout, showing the
 * amount, a date line and a look that depends on status. Each bind first restores the colours,
 * image and icon visibility captured when the row was inflated, then applies status 2 or status 4
 * styling on top. A static isSelected map is rebuilt with one false entry per index whenever the
 * constructor or setDataResour runs. Every instance shares it through getIsSelected.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists red envelopes from UserInfo rows. The expiry line depends on getStatus().
 */
public class RedEnvelopeListAdapt extends BaseAdapter {

	private Context context;
	private List list;
	private int selected;
	/**
	 * Static, so building another adapter replaces the map seen through getIsSelected.
	 */
	private static HashMap isSelected;

	public static HashMap getIsSelected() {
		return isSelected;
	}

	public RedEnvelopeListAdapt(Context context, List list) {
		this.context = context;
		this.list = list;
		// 初始化数据
		isSelected = new HashMap();
		// The list must not be null here, since initDate calls size() on it.
		initDate();
	}
	/**
	 * Maps each index from 0 to size-1 to false; a list of three gives keys 0, 1 and 2.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.red_envelopelist_item, parent,false);
			holder = new ViewHolder();
			holder.red_money = (TextView) convertView.findViewById(R.id.red_money);
			holder.tv_red_money=(TextView)convertView.findViewById(R.id.tv_red_money);
			holder.image=(ImageView)convertView.findViewById(R.id.imageview_red);
			holder.relat_red_icon_faill=(RelativeLayout)convertView.findViewById(R.id.relat_red_icon_faill);
			holder.red_state = (TextView) convertView.findViewById(R.id.red_expire_state);
			holder.red_expire_time = (TextView) convertView.findViewById(R.id.red_expire_time);
			// Defaults from the layout are kept so each bind can undo styling left on this
			// recycled row by an earlier status 2 or status 4 item.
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
		String time=null;
		try {
			// Status 2 shows the use time as is. Other statuses show the create and expire times,
			// each cut to its first ten characters with dashes turned into slashes, joined by a
			// dash. A yyyy-MM-dd HH:mm:ss value becomes yyyy/MM/dd, and a null part prints as
			// "null".
			if(user.getStatus() == 2){
				time=user.getUseTime();
			}else{
				time=user.getCreateTime();   //开始时间
				String et=user.getExpireTime();   //结束时间
				if(time != null && time.length()>10){
					time = time.substring(0, 10);
				}
				if(et != null && et.length()>10){
					et = et.substring(0, 10);
				}
				if(time != null){
					time = time.replace("-", "/");
				}
				if(et != null){
					et = et.replace("-", "/");
				}
				time = time+"-"+et;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// If any step throws, the raw create and expire strings are joined instead.
			time=user.getCreateTime()+"-"+user.getExpireTime();
		}

		holder.red_expire_time.setText(time);
		holder.red_money.setTextColor(holder.defaultMoneyColors);
		holder.red_expire_time.setTextColor(holder.defaultTimeColors);
		holder.image.setImageDrawable(holder.defaultImage);
		holder.relat_red_icon_faill.setVisibility(holder.defaultIconVisibility);


		// Status 2 turns the amount and date red. Status 4 greys them, shows relat_red_icon_faill
		// and swaps in red_4. Other statuses keep the restored defaults.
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
	 * Swapping the list also rebuilds the static map so its keys match the new indices.
	 */
	public void setDataResour(List resource) {
		this.list = resource;
		// 初始化数据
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
		public ColorStateList defaultMoneyColors;
		public ColorStateList defaultTimeColors;
		public Drawable defaultImage;
		public int defaultIconVisibility;

	}

}
