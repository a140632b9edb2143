/*
 * Shows ContentItem orders as rows built from activity_my_order_item: product image, totals,
 * status, down-payment state and a part-time job section. Each bind also installs click handlers
 * that open the zoomed image, order detail, down-payment and job-payment screens through
 * startActivityForResult with request code 1, so mContext must be an Activity. The handlers read
 * the ContentItem back from the clicked view's tag, which getView resets on every bind, so
 * recycled rows act on their current order. btn_order_ok_pay and downPaymentOrderState are set in
 * two passes, first by firstPay and then by status, and the later pass wins where both touch a
 * property.
 */
package com.meltavex.stage.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.R;
import com.meltavex.stage.my.model.ContentItem;
import com.meltavex.stage.my.model.Metrics;
import com.meltavex.stage.my.ui.MyGoDownPaymentActivity;
import com.meltavex.stage.my.ui.MyGoJobPaymentActivity;
import com.meltavex.stage.my.ui.MyOrderDetailActivity;
import com.meltavex.stage.my.ui.MyPortraitZoomInActivity;
import com.meltavex.stage.utils.Options;
import com.meltavex.stage.utils.ShowToast;

import java.util.ArrayList;

/**
 * 适配器
 *
 */
public class OrderListAdapt extends BaseAdapter{
	Context mContext;
	private ArrayList orders;
	private ImageLoader imageLoader; 
	
	public OrderListAdapt(Context mContext,ArrayList orders){
		this.mContext = mContext;
		this.orders = orders;
		this.imageLoader = ImageLoader.getInstance();
		// Configures the singleton on first use so that the displayImage calls in getView have a
		// configuration.
		if(!ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().init(Options.imageLoaderConfiguration(mContext));
		}
	}

	@Override
	public int getCount() {
		return null == orders ? new ArrayList().size():orders.size();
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
		if(convertView == null){
			convertView =LayoutInflater.from(mContext).inflate(R.layout.activity_my_order_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.price_total = (TextView)convertView.findViewById(R.id.price_total);
			holder.business_no = (TextView)convertView.findViewById(R.id.business_no);
			holder.payment_price = (TextView)convertView.findViewById(R.id.payment_price);
			holder.product_monthly_price = (TextView)convertView.findViewById(R.id.product_monthly_price);
			holder.orderStatus = (TextView)convertView.findViewById(R.id.order_status);
			holder.downPaymentOrderState = (TextView) convertView.findViewById(R.id.downpayment_order_state);
			holder.linear_myorder = (LinearLayout)convertView.findViewById(R.id.linear_myorder);
			holder.btn_order_ok_pay = (Button) convertView.findViewById(R.id.btn_order_ok_pay);
			holder.relative_job = (RelativeLayout) convertView.findViewById(R.id.relative_job);
			holder.relative_job_divider = convertView.findViewById(R.id.relative_job_divider);
			holder.job_name = (TextView) convertView.findViewById(R.id.job_name);
			holder.job_value = (TextView) convertView.findViewById(R.id.job_value);
			holder.tv_job_state = (TextView) convertView.findViewById(R.id.tv_job_state);
			holder.btn_order_ok_job_pay = (Button) convertView.findViewById(R.id.btn_order_ok_job_pay);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list must hold only ContentItem objects, or this cast fails.
		ContentItem ci = (ContentItem) orders.get(position);
		if(ci.getImageUrl() != null){
			imageLoader.displayImage(ci.getImageUrl(), holder.image, Options.getListOptions(200));
		} else {
			// Clears any image left by the row's previous order, so a recycled row never shows the
			// wrong picture.
			imageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
		}
		holder.name.setText(ci.getProductName());
		holder.business_no.setText(ci.getOrderNo()+"");
		holder.price_total.setText("￥"+ci.getOrderMoney());
		holder.orderStatus.setText(ci.getStatusText() +"");
			
		// The tag must be set before the listener below can run, because the handler takes the
		// order from the view, not from this bind's local variable.
		holder.image.setTag(ci);
		
		// A new listener is attached on every bind, replacing the previous one. Listeners read the
		// tag rather than capturing ci, so they stay correct after recycling.
		holder.image.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				ContentItem ci = (ContentItem)v.getTag();
				if(null != ci){
					try {
						Intent intent= new Intent(mContext,MyPortraitZoomInActivity.class);
						intent.putExtra("large_img", ci.getImageUrl());
						// If mContext is not an Activity, the cast throws. That exception is
						// caught and only printed, so the tap does nothing.
						Activity act= (Activity) mContext;
						act.startActivityForResult(intent, 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
			}
		});
		// The order comes from the tag set at the end of getView. order_pay 1 marks the detail
		// entry; the down-payment handler sends 2 instead.
		holder.linear_myorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ContentItem ci = (ContentItem)v.getTag();
				if(null != ci){
					Intent intent= new Intent(mContext,MyOrderDetailActivity.class);
					Bundle bundle= new Bundle();
					bundle.putSerializable("orderInfo", ci);
					bundle.putString("order_id", ci.getGoodsId()+"");
					bundle.putInt("order_pay", 1);
					intent.putExtras(bundle);
					
					Activity act= (Activity) mContext;
					act.startActivityForResult(intent, 1);
					}
				}
		});
		// The tag is refreshed on every bind so the payment handler pays for the order currently
		// in this row.
		holder.btn_order_ok_pay.setTag(ci);
		holder.btn_order_ok_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentItem ci = (ContentItem)v.getTag();
				if(null != ci){
					
					// Only an empty firstPayBusiness shows the toast; a null one also opens the payment
					// screen.
					if(!"".equals(ci.getFirstPayBusiness())){
						Intent intent= new Intent(mContext,MyGoDownPaymentActivity.class);
						Bundle bundle= new Bundle();
						bundle.putSerializable("orderInfo", ci);
						bundle.putString("order_id", ci.getGoodsId()+"");
						bundle.putInt("order_pay", 2);
						intent.putExtras(bundle);
						
						Activity act = (Activity) mContext;
						act.startActivityForResult(intent, 1);
						} else {
							ShowToast.showCustom(mContext, "请等待校园经理上门", Toast.LENGTH_SHORT);
							
						}
					}
				
			}
		});
		// The tag is set on each bind, and the handler takes the order from it when the button is
		// tapped.
		holder.btn_order_ok_job_pay.setTag(ci);
		holder.btn_order_ok_job_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentItem ci = (ContentItem)v.getTag();
				// The remaining part-time amount can only be paid when jobFlag is 1 and views is 2;
				// the button is only shown in that state.
				if(ci.getJobFlag() == 1){
					if(ci.getJobInfo() != null && ci.getJobInfo().getViews()==2){
						Intent intent= new Intent(mContext,MyGoJobPaymentActivity.class);
						Bundle bundle= new Bundle();
						bundle.putSerializable("orderInfo", ci);
						bundle.putString("order_id", ci.getGoodsId()+"");
						intent.putExtras(bundle);
						
						Activity act = (Activity) mContext;
						act.startActivityForResult(intent, 1);
						}
				} else {
					// Reached for any jobFlag other than 1. When jobFlag is 1 but views is not 2,
					// the tap silently does nothing.
					ShowToast.showCustom(mContext, "不是兼职部分不需要还款剩余兼职", Toast.LENGTH_SHORT);
				}
			}
		});
		
		
		//订单状态
		if(ci.getFirstPay() == 1){
			holder.downPaymentOrderState.setText("没有首付");
			holder.downPaymentOrderState.setVisibility(View.VISIBLE);
			holder.btn_order_ok_pay.setVisibility(View.GONE);
		} else if(ci.getFirstPay() == 2){
			holder.downPaymentOrderState.setText("未付首付");
			holder.downPaymentOrderState.setVisibility(View.VISIBLE);
			holder.btn_order_ok_pay.setVisibility(View.VISIBLE);
		} else if(ci.getFirstPay() == 3){
			holder.downPaymentOrderState.setText("已付首付");
			holder.downPaymentOrderState.setVisibility(View.VISIBLE);
			holder.btn_order_ok_pay.setVisibility(View.GONE);
		}  else {
			holder.downPaymentOrderState.setVisibility(View.GONE);
			holder.btn_order_ok_pay.setVisibility(View.GONE);
		}
		
		//兼职订单状态
		if(ci.getJobFlag() == 1){
			Metrics info = ci.getJobInfo();
			if(info != null){
				holder.job_name.setText("兼职天数：");
				if(info.getViews() == 0){
					holder.tv_job_state.setText("兼职处理中");
					holder.tv_job_state.setVisibility(View.VISIBLE);
					holder.job_value.setText(""+info.getReason());
					// setOnClickListener makes a view clickable again, so setClickable(false) has
					// to run after the listener is attached for the button to stay inert.
					holder.btn_order_ok_job_pay.setClickable(false);
					holder.btn_order_ok_job_pay.setVisibility(View.GONE);
				} else if(info.getViews() == 1){
					holder.tv_job_state.setText("兼职还款中");
					holder.tv_job_state.setVisibility(View.VISIBLE);
					holder.job_value.setText(""+info.getReason());
					holder.btn_order_ok_job_pay.setClickable(false);
					holder.btn_order_ok_job_pay.setVisibility(View.GONE);
				} else if(info.getViews() == 2){
					holder.tv_job_state.setText("现金还款");
					holder.tv_job_state.setVisibility(View.VISIBLE);
					holder.job_name.setText("兼职金额：");
					holder.job_value.setText("￥"+info.getShares());
					holder.btn_order_ok_job_pay.setText("支付剩余兼职金额");
					holder.btn_order_ok_job_pay.setClickable(true);
					holder.btn_order_ok_job_pay.setVisibility(View.VISIBLE);
				} else if(info.getViews() == 3){
					holder.tv_job_state.setText("兼职完成");
					holder.tv_job_state.setVisibility(View.VISIBLE);
					holder.job_value.setText(""+info.getReason());
					holder.btn_order_ok_job_pay.setClickable(false);
					holder.btn_order_ok_job_pay.setVisibility(View.GONE);
					
				} else {
					// An unknown views value hides the state label and shows "￥0" while keeping
					// the "兼职天数：" label set above.
					holder.tv_job_state.setVisibility(View.GONE);
					holder.job_value.setText("￥0");
					holder.btn_order_ok_job_pay.setClickable(false);
					holder.btn_order_ok_job_pay.setVisibility(View.GONE);
					
				}
				// Status -1 is checked after the views branches so that the failed state wins
				// over any of them.
				if(ci.getStatus()==-1){
					holder.tv_job_state.setText("兼职失败");
					holder.tv_job_state.setVisibility(View.VISIBLE);
					holder.job_value.setText(""+info.getReason());
					holder.btn_order_ok_job_pay.setClickable(false);
					holder.btn_order_ok_job_pay.setVisibility(View.GONE);
				}
			} else {
				// A job order without job info is shown the same way as an unknown views value.
				holder.tv_job_state.setVisibility(View.GONE);
				holder.job_value.setText("￥0");
				holder.btn_order_ok_job_pay.setClickable(false);
				holder.btn_order_ok_job_pay.setVisibility(View.GONE);
			}
			
			
			// The job section is only visible for jobFlag 1; every other jobFlag hides it.
			holder.relative_job_divider.setVisibility(View.VISIBLE);
			holder.relative_job.setVisibility(View.VISIBLE);
		} else {
			holder.relative_job_divider.setVisibility(View.GONE);
			holder.relative_job.setVisibility(View.GONE);
		}
		
		
		
		
		
		//分期订单状态
		if(ci.getStatus() == 0){
			if(ci.getFirstPayBusiness() != null && !"".equals(ci.getFirstPayBusiness()) && !"null".equals(ci.getFirstPayBusiness())){
				if(ci.getFirstPay() == 2){
			          //首付状态  1:没有首付 2:未付首付;3:已付首付
					holder.btn_order_ok_pay.setText("等待付款");
					holder.btn_order_ok_pay.setClickable(false);
					holder.btn_order_ok_pay.setTextColor(mContext.getResources().getColor(R.color.cfa5f5f));
					holder.btn_order_ok_pay.setBackgroundResource(R.drawable.download_button_bg_gray);
					holder.downPaymentOrderState.setVisibility(View.GONE);
					holder.btn_order_ok_pay.setVisibility(View.VISIBLE);
				} else {
					holder.downPaymentOrderState.setVisibility(View.GONE);
					holder.btn_order_ok_pay.setVisibility(View.GONE);
				}
			} else {
				holder.downPaymentOrderState.setVisibility(View.GONE);
				holder.btn_order_ok_pay.setVisibility(View.GONE);
			}
		} else if(ci.getStatus() == 1||ci.getStatus() == 5||ci.getStatus() == 15){
	          //首付状态  1:没有首付 2:未付首付;3:已付首付
			if(ci.getFirstPay() == 2){
				holder.btn_order_ok_pay.setText("付首付");
				holder.btn_order_ok_pay.setClickable(true);
				holder.btn_order_ok_pay.setTextColor(mContext.getResources().getColor(R.color.cfa5f5f));
				holder.btn_order_ok_pay.setBackgroundResource(R.drawable.download_button_bg);
				holder.downPaymentOrderState.setVisibility(View.GONE);
				holder.btn_order_ok_pay.setVisibility(View.VISIBLE);
			} 
		} else if(ci.getStatus() == -1){
			holder.downPaymentOrderState.setVisibility(View.GONE);
			holder.btn_order_ok_pay.setVisibility(View.GONE);
		} else {
			// Other statuses set the button text and style when firstPay is 2; visibility changes
			// only when firstPayBusiness is usable, otherwise the earlier visibility is kept.
			if(ci.getFirstPayBusiness() != null && !"".equals(ci.getFirstPayBusiness()) && !"null".equals(ci.getFirstPayBusiness()) ){
				if(ci.getFirstPay() == 2){
					holder.btn_order_ok_pay.setText("付首付");
					holder.btn_order_ok_pay.setClickable(true);
					holder.btn_order_ok_pay.setTextColor(mContext.getResources().getColor(R.color.cfa5f5f));
					holder.btn_order_ok_pay.setBackgroundResource(R.drawable.download_button_bg);
					holder.downPaymentOrderState.setVisibility(View.GONE);
					holder.btn_order_ok_pay.setVisibility(View.VISIBLE);
				}	
			} else if(ci.getFirstPay() == 2){
				holder.btn_order_ok_pay.setText("付首付");
				holder.btn_order_ok_pay.setClickable(true);
				holder.btn_order_ok_pay.setTextColor(mContext.getResources().getColor(R.color.cfa5f5f));
				holder.btn_order_ok_pay.setBackgroundResource(R.drawable.download_button_bg);
			}
		}
		
	
		// A null down payment prints as "首付:￥null ", since the value is concatenated unchecked.
		holder.payment_price.setText("首付:￥"+ci.getDownPayment()+" ");
		
		// Shows "￥{monthlyMoney}*{periods}"; for example, 99 and 12 give "￥99*12".
		holder.product_monthly_price.setText("￥"+ci.getMonthlyMoney()+"*"+ci.getPeriods());
		
		// This tag is what the linear_myorder click handler reads. It is set on every bind, so the
		// row opens the detail of its current order.
		holder.linear_myorder.setTag(ci);
		return convertView;
	}

	/**
	 * Replaces the list by reference only. The caller must notify the adapter for the rows to
	 * reflect the new list.
	 */
	public void setDataResource(ArrayList list){
		this.orders = list;
	}
	
	/**
	 * Caches the row's views so that a recycled row skips findViewById. getView assigns only the
	 * views it looks up; the other fields stay null.
	 */
	public static class ViewHolder{
		
		public ImageView image;
		public TextView name;
		public TextView business_no;
		public TextView orderStatus;
		public TextView downPaymentOrderState;
		public TextView  payment_price;
		public TextView pay_money;
		public TextView installment_select_text;
		public TextView  product_monthly_price;
		public LinearLayout linear_myorder;
		public ImageView billstatus;
		public TextView price_total;
		public TextView period;
		public TextView product_price;
		public ImageView ling;
		public TextView zhinajin;
		public Button btn_order_ok_pay;
		
		public RelativeLayout relative_job;
		//分割线
		public View relative_job_divider;
		public TextView job_name;
		public TextView job_value;
		public TextView tv_job_state;
		public Button btn_order_ok_job_pay;
		
		public boolean isloading = false;
	}


}
