/*
 * Shows a likes ranking of CouponInfo entries, each row with a rank label, the goods name, a like
 * count and a gold or silver icon chosen by praise status. Rank labels come from the list
 * position, so the list must already be in ranking order. setDataResour replaces the list without
 * notifying the adapter.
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
import com.meltavex.stage.my.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 心愿点赞榜adapt
 *
 */
public class WishPraiseListAdapt extends BaseAdapter {

	private List list;

    private Context context;
    private int selected;
    /**
     * The list may be null, in which case getCount reports 0 rows.
     */
    public WishPraiseListAdapt(Context context, List list){
        this.context = context;
        this.list = list;
    }

	@Override
	public int getCount() {
		return list==null?new ArrayList().size():list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wish_history_item, parent, false);
			holder = new ViewHolder();
			holder.serial_no = (TextView) convertView
					.findViewById(R.id.wish_item_serial_no);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			holder.laud = (TextView) convertView
					.findViewById(R.id.praise_num_tv);
			holder.image = (ImageView) convertView
					.findViewById(R.id.btn_praise_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CouponInfo info = (CouponInfo) list.get(position);
		// Positions start at 0, so the first row reads NO1.
		holder.serial_no.setText("NO"+(position+1));
		holder.name.setText(info.getGoodsName());

		// String.valueOf turns the likes into text, so a number is never passed as a resource id.
		holder.laud.setText(new StringBuilder(String.valueOf(info.getLikes())).toString());
		// Both the count view and the name view carry the bound CouponInfo as their tag, so code
		// holding either view can read back this row's entry.
		holder.laud.setTag(info);
		holder.name.setTag(info);
		// Only praiseStatus 1 gets the gold icon, and every other value, including 0, gets silver.
		if(info.getPraiseStatus()==1){
			holder.image.setImageResource(R.drawable.wish_gold);
		}else{
			holder.image.setImageResource(R.drawable.wish_silver);
		}
		return convertView;
	}
	public void setDataResour(List orderLists){
		this.list = orderLists;
	}

    public void setSelect(int selected) {
        this.selected = selected;
    }

	public static class ViewHolder {
		public boolean isloading = false ;
        public ImageView image;
 		public TextView name;
    	public TextView laud;
        public TextView serial_no;
	}
}
