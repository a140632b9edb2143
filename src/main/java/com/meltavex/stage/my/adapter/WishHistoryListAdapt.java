/*
 * Binds CouponInfo entries to rows with a goods name and a creation time, and decides for each row
 * whether name and time sit side by side or stacked. getView measures the name and estimates its
 * line count from the AppConfig screen width, the name's paddings, the time view's width and the
 * text size. When more than one line is needed, it turns the row LinearLayout vertical.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.common.AppConfig;
import com.meltavex.stage.my.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class WishHistoryListAdapt extends BaseAdapter {
	/**
	 * One Paint is shared by all calls of measureTextLength; it is created on first use and given
	 * each measured TextView's text size.
	 */
	private static Paint paint = null;

	private List list;

    private Context context;
    private int selected;
    public WishHistoryListAdapt(Context context, List list){
        this.context = context;
        this.list = list;
    }
	private void measure(View view) {
		// UNSPECIFIED specs let the view size itself to its full text with no width limit.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}


	public static float measureTextLength(TextView textView) {


			if (paint == null)
				paint = new Paint();


		paint.setTextSize(textView.getTextSize());
		return paint.measureText(textView.getText() + "");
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
	
	
	/**
	 * Counts ASCII letters and digits and any non-letter as 1 and other letters, such as CJK, as
	 * 2, then halves with integer division: "ab中" gives 1+1+2=4, so 2. Null or empty text gives 0.
	 */
	public int getPixels(String text) {

		int textWidth = 0;
		if (text == null || text.length() <= 0) {
			return textWidth;
		}else{
			int textpx = 0;
			for (int i = text.length() - 1; i >= 0; i--) {
				char ch = text.charAt(i);
				if((ch>='0' && ch<='9') || (ch>='a' && ch<='z') || (ch>='A' && ch<='Z')) {
					textpx += 1;
				} else if(Character.isLetter(ch)) {
					textpx += 2;
				} else {
					textpx += 1;
				}
			}
			textpx = textpx / 2 ;
			return textpx;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wish_hostory_item, parent, false);
			holder = new ViewHolder();
			holder.linear_wish_item =(LinearLayout) convertView.findViewById(R.id.linear_wish_item);
			holder.name = (TextView) convertView
					.findViewById(R.id.wish_item_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.wish_item_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CouponInfo info = (CouponInfo) list.get(position);
		holder.name.setText(info.getGoodsName());
		measure(holder.name);
		int length =holder.name.getText().length();
		int line=0;
		try{
			// estimated number of lines the name needs beside the time text
			line = length/((AppConfig.screenWidth-holder.name.getPaddingLeft()-holder.name.getPaddingRight()-holder.time.getWidth())/(int)holder.name.getTextSize());
			// A quotient of 0 means one line, and any other quotient n becomes n+1 for the partial
			// line. With 13 characters per line, a 10-character name gives 1 line and a
			// 20-character name gives 2, which turns the row vertical. A zero divisor throws an
			// ArithmeticException that is caught, leaving line at 0 and the row horizontal.
			if(line==0){
				line =1;
			}else if(line!=0){
				line =line+1;
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		if(line >1){
			holder.linear_wish_item.setOrientation(LinearLayout.VERTICAL);
		}else{
			holder.linear_wish_item.setOrientation(LinearLayout.HORIZONTAL);
		}
		// String.valueOf turns a null createTime into the text "null".
		holder.time.setText(new StringBuilder(String.valueOf(info.getCreateTime())).toString());
		holder.name.setTag(info);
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
    	public TextView time;
		public LinearLayout linear_wish_item;
	}
}
