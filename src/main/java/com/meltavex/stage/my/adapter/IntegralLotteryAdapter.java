/*
 * Renders lottery result rows from a list of ApiResponse items into lottery_item layouts. getView
 * recycles a ListItemView holder and picks one of three looks. When isLoading is true, isHasMore
 * chooses a check icon or a grey check beside the HTML description, the default title is hidden
 * and the layout gravity is set to bottom. Otherwise the message is shown next to a fork icon.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class IntegralLotteryAdapter extends BaseAdapter {
	
	
	/**
	 * The list is raw, and getView casts each element to ApiResponse, so it must hold only those.
	 */
	private List listLottery = new ArrayList<ApiResponse>();
	private LayoutInflater listContainer;//Logical view of the item
	Context mContext;
	/**
	 * The inflater is built once from the context and reused for every row.
	 */
	public IntegralLotteryAdapter(Context mContext,List listLottery){
			this.mContext=mContext;
			listContainer=LayoutInflater.from(mContext); //Initialize an inflater according to the context
			this.listLottery=listLottery;				//Set Data
		}
	
	@Override
	public int getCount() {
		return listLottery.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the actual ApiResponse, while getItemId returns 0 for every row.
		return listLottery.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ListItemView  listItemView = null;  
		// On first use a holder is filled with the four child views and kept as the view's tag, so
		// recycled rows reuse those references.
		if(convertView == null){
			listItemView = new ListItemView();
			//Get View by layout file
			convertView = listContainer.inflate(R.layout.lottery_item,null);
			//==========Get View=============
			listItemView.relativeLayoutlottery_layout = (RelativeLayout)convertView.findViewById(R.id.lottery_list_layout);
			listItemView.lottery_item_image = (ImageView)convertView.findViewById(R.id.lottery_item_image);
			listItemView.title = (TextView)convertView.findViewById(R.id.drawLot_layout_tv);
			listItemView.defualt_title = (TextView)convertView.findViewById(R.id.lottery_item_defualt_title);
			convertView.setTag(listItemView);		//set to tag
		}else{      
			listItemView = (ListItemView)convertView.getTag(); //if exist tag,get it
		}
		
		ApiResponse db =(ApiResponse)listLottery.get(position);
		
			
			if(db.isLoading()){
				if(db.isHasMore()){
				
				   listItemView.lottery_item_image.setBackgroundResource(R.drawable.icon_gou_img);
				   
				   // Html.fromHtml turns the description's markup into styled text for the title.
				   listItemView.title.setText(Html.fromHtml(db.getDescription()));
				  listItemView.title.setVisibility(View.VISIBLE);
				  
				  
				  
				  listItemView.defualt_title.setVisibility(View.GONE);
				  listItemView.relativeLayoutlottery_layout.setGravity(Gravity.BOTTOM);
				}else{
				  
				  listItemView.title.setText((Html.fromHtml(db.getDescription())));
				  listItemView.lottery_item_image.setBackgroundResource(R.drawable.icon_gou_grey);
				  
				  listItemView.title.setVisibility(View.VISIBLE);
				  listItemView.defualt_title.setVisibility(View.GONE);
				  listItemView.relativeLayoutlottery_layout.setGravity(Gravity.BOTTOM);
				  
				  
				  
				}
				
			}else{
				  // Prefixing "" converts the Spanned from Html.fromHtml into a plain String, so
				  // the message shows tag-stripped text without styling. This branch leaves the
				  // title visibility, defualt_title and the gravity untouched, so a recycled row
				  // keeps whatever the item that used it before had set.
				  listItemView.title.setText(""+(Html.fromHtml(db.getMessage())));
				  listItemView.lottery_item_image.setBackgroundResource(R.drawable.icon_fork);
				  
			}
	       
			// The row's ApiResponse is attached to the title's tag so that other code can read it
			// back from that view.
			listItemView.title.setTag(db);
        return convertView;
        
	}
	
	/**
	 * This only swaps the reference. The list redraws with the new items after
	 * notifyDataSetChanged.
	 */
	public void setListLottery(List listLottery){
		this.listLottery = listLottery;
	}
	
	static class ListItemView{ 
		public ImageView lottery_item_image;
		public TextView defualt_title;
		public TextView title;
		public RelativeLayout relativeLayoutlottery_layout;
		public boolean isfilg;
	}
}
