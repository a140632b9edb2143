/*
 * Binds a list of ContentItem orders to rows of the item_order_new_list layout, reusing row views
 * through a ViewHolder kept as the view tag. getView fills each row's text, image and tracking
 * state and attaches click handlers. Each handler reads the row's ContentItem back from a view tag
 * when tapped. The picture opens a zoom screen, the row body opens the order detail screen, and
 * the receipt button asks the hosting MyOrderNew screen to confirm. setDataResource swaps the
 * backing list.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ContentItem;
import com.meltavex.stage.my.ui.MyOrderDetailActivity;
import com.meltavex.stage.my.ui.MyOrderNew;
import com.meltavex.stage.my.ui.MyPortraitZoomInActivity;
import com.meltavex.stage.utils.Options;

import java.util.ArrayList;

public class OrderNewListAdapt extends BaseAdapter {
	
	Context mContext;
	private ImageLoader imageLoader;
	
	private ArrayList orders;
	/**
	 * The shared ImageLoader is initialised here only if no earlier caller has done it, so the
	 * first adapter built supplies the configuration.
	 */
	public OrderNewListAdapt(Context context,ArrayList orders){
		this.mContext = context;
		this.orders=orders;
		imageLoader = ImageLoader.getInstance();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(Options.imageLoaderConfiguration(mContext));
		}
	}

	@Override
	public int getCount() {
		
		// A null list counts as zero rows, so the list view shows nothing instead of throwing.
		return orders == null ? new ArrayList().size() : orders.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position rather than the order, so callers needing the ContentItem must read
		// it from orders.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder  = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_new_list, parent, false);
			holder = new ViewHolder();
			holder.image=(ImageView)convertView.findViewById(R.id.order_bg_icon);
			holder.name=(TextView)convertView.findViewById(R.id.product_name);
			holder.price_total=(TextView)convertView.findViewById(R.id.order_price_monthly);
			holder.business_no=(TextView)convertView.findViewById(R.id.business_no);
			holder.product_monthly_price=(TextView)convertView.findViewById(R.id.order_product_monthly_price);
			holder.orderStatus=(TextView)convertView.findViewById(R.id.order_status);
			holder.tracking_name=(TextView)convertView.findViewById(R.id.tracking_name);
			holder.tracking_no=(TextView)convertView.findViewById(R.id.tracking_no);
			holder.order_shipping_icon=(ImageView)convertView.findViewById(R.id.order_shipping_icon);
			holder.btn_confirm_receiving = (Button)convertView.findViewById(R.id.btn_confirm_receiving);
			// The button's background from the layout is kept so that a recycled row once shown as
			// received can be given it back later.
			holder.confirm_background = holder.btn_confirm_receiving.getBackground();
			holder.linear_tracking=(LinearLayout)convertView.findViewById(R.id.linear_tracking);
			holder.linear_myorder=(LinearLayout)convertView.findViewById(R.id.linear_myorder);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Items must be ContentItem instances, or this cast throws ClassCastException.
		final ContentItem item=(ContentItem)orders.get(position);
		if (null != item.getImageUrl()) {
			imageLoader.displayImage(item.getImageUrl(), holder.image,Options.getListOptions(200));
		} else {
			// Cancelling stops a load started for a previous item of this recycled row from
			// landing on the cleared image.
			imageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
		}
		
		holder.name.setText(item.getProductName());
		holder.business_no.setText(item.getOrderNo()+"");
		
		holder.price_total.setText("￥"+item.getOrderMoney());
		
		holder.orderStatus.setText(item.getStatusText()+"");
		
		holder.tracking_name.setText(item.getTrackingName()+": ");
		
		holder.tracking_no.setText(item.getTrackingNo());
		// The click listeners read the tags only when tapped, so each tap sees the item bound at
		// that moment, even after the row is recycled.
		holder.image.setTag(item);
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentItem item = (ContentItem)v.getTag();
				if(null != item){
					try {
						// The zoom screen opens only for a non-empty URL. startActivityForResult
						// needs mContext to be an Activity, and a failing cast is caught and
						// printed.
						if(null != item.getImageUrl() && !"".equals(item.getImageUrl())){
							Intent intent = new Intent(mContext,MyPortraitZoomInActivity.class);
							intent.putExtra("large_img", item.getImageUrl());
							((Activity)mContext).startActivityForResult(intent, 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		holder.linear_myorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentItem item = (ContentItem) v.getTag();
				if(null != item){
					// The detail screen receives the whole item, its goods id as text under
					// order_id, and a fixed order_pay of 1.
					Intent intent = new Intent(mContext,MyOrderDetailActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("orderInfo",item); 
					bundle2.putString("order_id",item.getGoodsId()+"");
					bundle2.putInt("order_pay", 1);
					intent.putExtras(bundle2);
					((Activity)mContext).startActivityForResult(intent, 1);
				}
				
			}
		});
		
		
		//确定收货
		holder.btn_confirm_receiving.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ContentItem item = (ContentItem)v.getTag();
				
				// mContext must be a MyOrderNew screen, which shows the confirmation dialog for
				// this item.
				if(null != item)
					((MyOrderNew)mContext).DialogConfirmReceiving(item);
				
			}
		});
		
		
		//物流状态
		holder.tracking_name.setText(item.getExpress());
		// Visibility is reset on every bind because the not-received branch below hides the icon
		// and the view may be reused.
		holder.order_shipping_icon.setVisibility(View.VISIBLE);
		 // Status 6 picks the second shipping icon and any other status the first.
		 if(item.getStatus()==6){
			holder.order_shipping_icon.setImageResource(R.drawable.order_shipping_icon_02);
		}else{
			holder.order_shipping_icon.setImageResource(R.drawable.order_shipping_icon_01);
		}
		//判断物流是否显示
		if(item.getExpressShow()==1){
			holder.linear_tracking.setVisibility(View.VISIBLE);
		}else{
			holder.linear_tracking.setVisibility(View.GONE);
		}
		//判断是否收货
		if(item.getIsTake()==1){
			// When isTake is 1 the button is locked with the can_not background. Otherwise it is
			// re-enabled with the saved background and the shipping icon is hidden, so the icon
			// shows only for received orders.
			holder.btn_confirm_receiving.setText("已收货");
			holder.btn_confirm_receiving.setEnabled(false);
			holder.btn_confirm_receiving.setClickable(false);
			holder.btn_confirm_receiving.setBackgroundResource(R.drawable.can_not);
		}else{
			holder.btn_confirm_receiving.setText("确定收货");
			holder.btn_confirm_receiving.setEnabled(true);
			holder.btn_confirm_receiving.setClickable(true);
			holder.btn_confirm_receiving.setBackgroundDrawable(holder.confirm_background);
			holder.order_shipping_icon.setVisibility(View.GONE);
		}
		
		
		// The result is "￥" followed by monthlyMoney, "*" and periods. For example, a monthlyMoney of "99"
		// and periods of "12" show "￥99*12".
		holder.product_monthly_price.setText("￥"+item.getMonthlyMoney()+"*"+item.getPeriods());
		// These tags feed the row-body and button listeners attached above.
		holder.linear_myorder.setTag(item);
		holder.btn_confirm_receiving.setTag(item);
		return convertView;
	}

	/**
	 * Replaces the list reference only, so the caller must refresh the list view for the change to
	 * show.
	 */
	public void setDataResource(ArrayList resource) {
		this.orders = resource;
	}

	/**
	 * Holds the child views found once when a row is inflated, plus the receipt button's original
	 * background.
	 */
	public static class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView price_total;
		public TextView business_no;
		public TextView product_price;
		public TextView pay_money;
		public TextView product_monthly_price;
		public TextView installment_select_text;
		public TextView period;
		public TextView zhinajin;
		public TextView orderStatus;
		public TextView tracking_name;
		public TextView tracking_no;
		public ImageView order_shipping_icon;
		public ImageView ling;
		public boolean isloading=false;
		public Button btn_confirm_receiving;
		public Drawable confirm_background;
		public LinearLayout linear_tracking;
		public LinearLayout linear_myorder;
	}

}
