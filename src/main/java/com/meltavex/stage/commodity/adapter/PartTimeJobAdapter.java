package com.meltavex.stage.commodity.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.commodity.activity.parttimejob.ParttimeBackColor;
import com.meltavex.stage.commodity.model.PartJobItem;

import java.util.List;

/**
 * 店铺里的兼职（横向列表）：每个兼职一个方块，底色按兼职名称（ParttimeBackColor），最后一个为“任意分配”
 */
public class PartTimeJobAdapter extends BaseAdapter {

	private int height;
	private List<PartJobItem> jobs;
	private Activity activity;

	/**
	 * Shows each part-time job as a square of the given height, colored by its name through
	 * ParttimeBackColor, with one extra last square labeled "任意分配".
	 */
	public PartTimeJobAdapter(int height, List<PartJobItem> jobs, Activity activity) {
		this.height = height;
		this.jobs = jobs;
		this.activity = activity;
	}

	/**
	 * Only swaps the list; the caller has to notify the view for the change to show.
	 */
	public void setJobs(List<PartJobItem> jobs) {
		this.jobs = jobs;
	}

	@Override
	public int getCount() {
		// The extra square is counted here, for example 3 jobs give 4 squares and an empty list
		// gives 1.
		return jobs.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The extra last square has no job, so it returns null.
		return position < jobs.size() ? jobs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		// The layout params are set on every bind, so a reused view also becomes height by height.
		view.setLayoutParams(new ViewGroup.LayoutParams(height, height));
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xffffffff);
		if (position < jobs.size()) {
			view.setText(jobs.get(position).name);
			view.setBackgroundColor(ParttimeBackColor.getName(jobs.get(position).name));
		} else {
			view.setText("任意分配");
			view.setBackgroundColor(ParttimeBackColor.getName("moren"));
		}
		return view;
	}
}
