/*
 * Lists PageInfo entries from a raw list in list_dishes_brands_item rows. The date field fills the
 * name view, and the note is used as a time string for a today flag and a friendly time. A size of
 * 1 gives black name text and any other size gives grey. Rows keep a ViewHolder in their tag.
 * measureTextLength is a static helper that measures a TextView's text width with one Paint shared
 * across all calls.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.PageInfo;
import com.meltavex.stage.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class JPushHistoryListAdapt extends BaseAdapter{

	private Context context;
	@SuppressWarnings("rawtypes")
	private List list;

	private int selected;
	/**
	 * Created lazily on the first measureTextLength call and reused by every later call, whichever
	 * TextView is measured.
	 */
	private static Paint paint = null;
	
	public static class ViewHolder {
        public TextView name;
        public TextView time;
        public ImageView img_flag;
        public boolean isloading = false;
    }
	public JPushHistoryListAdapt(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	public static float measureTextLength(TextView text) {
		if (paint == null) {
			paint = new Paint();
		}
		// The text size is set on each call because the shared Paint may still hold the size of a
		// previous TextView.
		paint.setTextSize(text.getTextSize());
		return paint.measureText(text.getText() + "");
	}

	@Override
	public int getCount() {
		return list == null ? new ArrayList<PageInfo>().size() : list.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
	        if (view == null) {
	        	LayoutInflater inflater = LayoutInflater.from(context);
	        	view = inflater.inflate(R.layout.list_dishes_brands_item, parent, false);
	            holder = new ViewHolder();

	            holder.name = (TextView)view.findViewById(R.id.name);
	            holder.time = (TextView)view.findViewById(R.id.time);
	            holder.img_flag = (ImageView)view.findViewById(R.id.img_flag);
	            view.setTag(holder);
	        } else {
	            holder = (ViewHolder) view.getTag();
	        }

	        PageInfo item = (PageInfo) list.get(position);
	        
	        holder.name.setText(item.getDate());
	        String data =item.getNote();
	        
	        // The flag is decided from the raw note before it is reformatted. INVISIBLE keeps the
	        // icon's space, so the name and time stay aligned across rows.
	        if(DateUtils.isToday(data)){
	        	holder.img_flag.setVisibility(View.VISIBLE);
	        }else{
	        	holder.img_flag.setVisibility(View.INVISIBLE);
	        }
	        
	        if(item.getSize() == 1){
	        	holder.name.setTextColor(Color.parseColor("#000000"));
	        }else{
	        	holder.name.setTextColor(Color.parseColor("#b8b8b8"));
	        }
	        // If friendly_time throws, the stack trace is printed and the raw note is shown
	        // instead.
	        try{
	        	data = DateUtils.friendly_time(data);
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        holder.time.setText(data+"");
	        
	        // The row's PageInfo is attached to the name view's tag so that other code can read it
	        // back.
	        holder.name.setTag(item);
	      
	        return view;
	}
	@SuppressWarnings("rawtypes")
	public void setDataResour(List list) {
		this.list = list;
	}
	
	public void setSelect(int position){
		this.selected = position;
	}
}
