/*
 * Supplies cells that each show the city of an Address taken from a caller-supplied list, and
 * highlights one chosen position. The six-argument constructor keeps only the context and the
 * list. getView inflates account_data_item, reads the Address at the position and styles the cell
 * by comparing the position with the index set through setSeclection. The no-argument constructor
 * only splits today's date into year, month and day strings.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.Address;
import com.meltavex.stage.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateMonthAdapter extends BaseAdapter {

	private static String TAG = "DateMonthAdapter";
	private Context context;
	private  boolean isStart;
	
	/** Days which need to be displayed */
	private List dayNumber = new ArrayList();
	private DateUtils sc = null;
	/**
	 * Index of the highlighted cell. It starts at -1, which matches no position, so every cell is
	 * drawn unselected until setSeclection is called.
	 */
	private int clickTemp = -1;
	
	private String sysDate = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	/**
	 * The pattern has no zero padding, so month 3 day 5 split into "3" and "5" rather than "03"
	 * and "05".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	
	public DateMonthAdapter(){
		sysDate = sdf.format(new Date()); // 当期日期 
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}
	
	/**
	 * Only the context and dayNumber are kept, plus a new DateUtils. The list must hold Address
	 * objects because getView casts each element to Address.
	 */
	public DateMonthAdapter(Context  context,
			         int columns, 
			         int rowCount,
			         List dayNumber, 
			         int select,
			         boolean isStart){
		this.context = context;
		this.dayNumber = dayNumber;
		this.sc = new DateUtils();
	}
	
	 @Override
	 public int getCount() { 
	  return dayNumber.size();
	 }

	 @Override
	 public Object getItem(int position) {
	  return position;
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }
	 
	 public String getCurrentYear(int position){
		return null;
	 }
	 
	 public String getCurrentMonth(int position){
		 return null;
	 }
	 
	 public List getDayNumbers(){
		 return dayNumber;
	 }
	 
	 public void setSeclection(int position){
		clickTemp = position;
	 }
	 
		
	 @Override
	 public View getView(int position, View view, ViewGroup parent) {
		
	  // A recycled view is reused as it is. No holder is stored, so both child views are looked up
	  // again on every call.
	  if (view == null) {
	   
	   view = LayoutInflater.from(context).inflate(R.layout.account_data_item, null);
	  
	  }
	  
	   TextView  textView  = (TextView) view.findViewById(R.id.tv_num);
	   LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout);
	   
		Address  dm=(Address) dayNumber.get(position);
		   
		   textView .setText(dm.getCity());
		
	   // Both branches set the selection state and colours, so a recycled cell carries nothing
	   // over from its previous position. In the selected branch the later setTextColor call wins,
	   // so the text ends up #000000 on a #ffffff row. Other rows get black text, a cleared text
	   // background and a #f2f2f2 row.
	   if(clickTemp==position){
		    textView.setSelected(true);
			textView.setTextColor(Color.WHITE);
			
			 linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			 textView.setTextColor(Color.parseColor("#000000"));
			    
		   
	   }else{
		   textView.setSelected(false);
		 
		   textView.setTextColor(Color.BLACK);
		   textView.setBackgroundColor(0);
		   linearLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
	   }
	  
	  return view;
	 }

}
