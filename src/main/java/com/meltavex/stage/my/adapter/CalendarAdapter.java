/*
 * Renders a month grid as one new TextView per cell from parallel arrays: dateTime gives each
 * cell's text, dayFlag marks cells, and signedFlag lists day numbers to highlight. Positions 0 to
 * 6 form the first row of seven and are styled apart from the date rows. Colors are applied in
 * steps, each able to override the one before: base color, then weekend columns, then highlight.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CalendarAdapter extends BaseAdapter  {
	
	private int dayFlag[];
	private int signedFlag[];
	private Context context;
	private TextView  dateText; 
	private String dateTime[];
	
	public CalendarAdapter(Context context, String dateTime[], int dayFlag[], final int signedFlag[]) {
		this.context = context;
		this.dateTime = dateTime;
		this.dayFlag = dayFlag;
		this.signedFlag = signedFlag;
	}

	@Override
	public int getCount() {
		return dateTime.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// No view is recycled, so each call builds a fresh TextView. dayFlag must be at least as
		// long as dateTime, or indexing it throws.
		dateText = new TextView(context);
		dateText.setGravity(android.view.Gravity.CENTER);
		dateText.setTextSize(18);
		dateText.setWidth(46);
		dateText.setHeight(56);
		dateText.setPadding(5, 5, 5, 5);
		dateText.setText(dateTime[position]);
		// 默认的文字颜色，按 dayFlag 区分
		if(position > 6 && dayFlag[position] == 0){
			dateText.setTextColor(Color.parseColor("#303030"));
		}else if(position > 6 && dayFlag[position] == 1){
			dateText.setTextColor(Color.parseColor("#7F7F7F"));
		}else if(position < 7){
			dateText.setTextColor(Color.parseColor("#7F7F7F"));
		}
		
		// 每行首尾两列（周末）的颜色
		if(position > 6 && (position)%7 == 0){
			dateText.setTextColor(Color.parseColor("#ff4400"));
		}else if(position > 6 && ((position+1)%7 == 0)){
			dateText.setTextColor(Color.parseColor("#ff4400"));
		}
		
		// dayFlag 为 1 且出现在 signedFlag 中的日期高亮
		if(dayFlag[position] == 1){
			for (int i = 0; i < signedFlag.length; i++) {
				// A cell matches when its text equals a signedFlag number as a string. For
				// example, "5" matches 5, but "05" does not.
				if(dateTime[position].equals(""+signedFlag[i])){
					dateText.setBackgroundColor(Color.parseColor("#ff4400"));
					
					if(i == 0 ){
						dateText.setBackgroundColor(Color.parseColor("#ff4400"));
						dateText.setTextColor(Color.parseColor("#FFFFFE"));
					}
				}
			}
		}
		
		
		return dateText;
	}

}
