/*
 * Shows CheckableItem entries as toggleable text buttons and reports which values the user has
 * checked. The adapter is its own click listener: onClick finds the item by the position stored in
 * the view's tag, then flips its checked flag and the button's look. getView also calls onClick
 * once for each position whose value, parsed as an integer, appears in ids, so those items start
 * checked.
 */
package com.meltavex.stage.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.model.CheckableItem;

import java.util.ArrayList;
import java.util.Iterator;

public class PartTimeProtocolAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList contents;
	private Context context;
	private LayoutInflater  inflater;
	ArrayList ids;
	private Boolean wposition=true;
	private java.util.HashSet<Integer> presetPositions = new java.util.HashSet<Integer>();
	class ViewHolder{
		TextView textview;
	}
	public PartTimeProtocolAdapter(Context context ,ArrayList contents,ArrayList ids){
		this.contents=contents;
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.ids=ids;
	}
	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Collects the value of each checked item in list order; when none are checked the result is
	 * empty.
	 */
	public ArrayList getCheckedContents() {
		ArrayList result = new ArrayList();
		Iterator it = contents.iterator();
		while (it.hasNext()) {
			CheckableItem item = (CheckableItem) it.next();
			if (item.checked) {
				result.add(item.value);
			}
		}

		return result;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder MyViewHolder ;
		if(convertView==null){
			MyViewHolder = new ViewHolder();
			convertView=inflater.inflate( R.layout.parttme_fragment_list_protclin_item,null);
			MyViewHolder.textview=(TextView)convertView.findViewById(R.id.part_time_is_choosed);			
			MyViewHolder.textview.setOnClickListener(this);
			convertView.setTag(MyViewHolder);
		}else{
			MyViewHolder=(ViewHolder)convertView.getTag();
		}
		CheckableItem checkeditem = (CheckableItem) contents.get(position);
		MyViewHolder.textview.setText(checkeditem.content);
		// onClick reads this tag back and parses it as the row index.
		MyViewHolder.textview.setTag(position);
		if (ids!=null) {
			// Every value must parse as an integer, or NumberFormatException is thrown, and ids
			// must hold Integer objects for indexOf to match.
			if(ids.indexOf(Integer.parseInt(((CheckableItem) contents.get(position)).value))>=0){
				// onClick toggles, so calling it on every redraw would uncheck the item again.
				// wposition guards row 0, and for other rows presetPositions.add returns true only
				// the first time. For example, ids [3] with value "3" at row 2 checks that row on
				// its first bind only.
				if (position==0) {
					if(wposition){
						wposition=false;
						onClick(MyViewHolder.textview);
					}
				}else if (presetPositions.add(position)) {
					onClick(MyViewHolder.textview);
				}
							
			}
		}

		return convertView;
	}
	@Override
	public void onClick(View v) {
		CheckableItem checkeditem = (CheckableItem) contents.get(Integer.parseInt(v.getTag().toString()));
		if(checkeditem.checked){
			checkeditem.checked=false;
			v.setBackgroundResource(R.drawable.btn_button_off);
			((TextView)v).setTextColor(context.getResources().getColor(R.color.onclick_false));	
		}else{
			checkeditem.checked=true;
			v.setBackgroundResource(R.drawable.button_tackphoto_text);
			((TextView)v).setTextColor(context.getResources().getColor(R.color.onclick_true));
		}
	}

}
