/*
 * Shows a list of MediaFile records as rows built from activity_my_job_item. getView inflates a
 * row only when none is recycled, keeps its child views in a ViewHolder stored as the row's tag,
 * and fills them from the record at the row's position. The list is held by reference, and
 * setDataResource replaces it without telling the adapter, so the caller must notify the adapter
 * for rows to refresh. Images come from the shared ImageLoader singleton.
 */
package com.meltavex.stage.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavex.stage.R;
import com.meltavex.stage.my.model.MediaFile;
import com.meltavex.stage.utils.Options;

import java.util.ArrayList;

public class MyJobListAdapt extends BaseAdapter{
	private Context mContext;
	private ArrayList myJobInfos;
	private ImageLoader imageLoader;
	
	public MyJobListAdapt(Context mContext,ArrayList myJobInfos){
		this.mContext = mContext;
		this.myJobInfos = myJobInfos;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
		return null == myJobInfos ? new ArrayList().size():myJobInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record. Code that needs the MediaFile reads it from the
		// tags that getView sets on job_name and linear_myjob.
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
			// Passing parent with attachToRoot false gives the row the parent's layout params but
			// leaves attaching it to the adapter view.
			convertView =LayoutInflater.from(mContext).inflate(R.layout.activity_my_job_item, parent, false);
			holder = new ViewHolder();
			holder.my_job_img = (ImageView)convertView.findViewById(R.id.my_job_img);
			holder.job_name = (TextView)convertView.findViewById(R.id.job_name);
			holder.tv_job_status = (TextView)convertView.findViewById(R.id.tv_job_status);
			holder.tv_job_area = (TextView)convertView.findViewById(R.id.tv_job_area);
			holder.tv_apply_time = (TextView)convertView.findViewById(R.id.tv_apply_time);
			holder.linear_myjob = (LinearLayout)convertView.findViewById(R.id.linear_myjob);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every element must be a MediaFile, or this cast throws ClassCastException.
		MediaFile  mf = (MediaFile) myJobInfos.get(position);
		// An image is only requested when ice is present. The load key is iceUrl followed
		// directly by ice.
		if(mf.getIce() != null){
			imageLoader.displayImage(mf.getIceUrl()+mf.getIce(), holder.my_job_img, Options.getYOptions());
		} else {
			// A recycled row may still have a pending or finished load from its previous record.
			// Cancelling and clearing it stops that image from showing on this record.
			imageLoader.cancelDisplayTask(holder.my_job_img);
			holder.my_job_img.setImageDrawable(null);
		}
		String jobname="";
		// A null title, or the literal text "null", shows as an empty name.
		if(mf.getTitle() != null&&!"null".equals(mf.getTitle())){
			jobname = mf.getTitle();
		}
		
		holder.job_name.setText(jobname +"");
		holder.job_name.setTag(mf);

		
		//工作地区
		holder.tv_job_area.setText(mf.getRegion()+"");
		//工作状态
		holder.tv_job_status.setText(mf.getIsState()+"");
		//申请时间
		if(mf.getApplyTime() != null && mf.getApplyTime().length() >10){
			// Only values longer than 10 characters are cut. For example, a 19-character value
			// keeps its first 10 characters and gets a trailing space.
			String date = mf.getApplyTime(); 
			holder.tv_apply_time.setText(date.substring(0, 10)+" ");
		} else {
			// A null apply time falls through here and is shown as "null ".
			holder.tv_apply_time.setText(mf.getApplyTime()+" ");
		}
		
		// Like job_name, this view carries the current record so that a listener can recover it
		// from the view that was clicked.
		holder.linear_myjob.setTag(mf);
		
		return convertView;
	}
	
	public void setDataResource(ArrayList list){
		this.myJobInfos = list;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips findViewById. Only the fields that
	 * getView assigns are filled.
	 */
	public static class ViewHolder{
		
		
		public ImageView my_job_img;
		public TextView  job_name;
		public TextView tv_job_status;
		public TextView tv_job_area;
		public TextView tv_apply_time;
		public TextView my_browse_num;
		public LinearLayout linear_myjob;
		public boolean isloading = false;
	}

}
