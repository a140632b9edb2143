/*
 * Shows a list of SelectInfo entries, each as a name beside an on or off image, with only the
 * position passed to setSelect drawn as on. Callers give the data through setDataResour and the
 * chosen index through setSelect, and getView reads both on every bind, so the list view has to be
 * refreshed after either one changes.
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
import com.meltavex.stage.my.model.SelectInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectListAdapt extends BaseAdapter {

	private List list;

    private Context context;
    /**
     * Defaults to 0, so the first row shows as selected until setSelect is called.
     */
    private int selected;
    public SelectListAdapt(Context context){
        this.context = context;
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
		// Reuses the holder type of OrderListAdapt, of which only its name and image fields are
		// filled here.
		OrderListAdapt.ViewHolder holder =null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.arr_select_item, parent, false);
			holder = new OrderListAdapt.ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.arr_select_item_name);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.arr_select_item_image);
			convertView.setTag(holder);
		}else{
			holder = (OrderListAdapt.ViewHolder) convertView.getTag();
		}
        // Each entry in the list must be a SelectInfo, or this cast throws.
        SelectInfo info = (SelectInfo) list.get(position);
		holder.name.setText(info.getValue());
        if(selected == position){
            holder.image.setBackgroundResource(R.drawable.select_on);
        }else{
            holder.image.setBackgroundResource(R.drawable.select_off);
        }

		return convertView;
	}
	public void setDataResour(List orderLists){
		this.list = orderLists;
	}

    public void setSelect(int selected) {
        this.selected = selected;
    }
}
