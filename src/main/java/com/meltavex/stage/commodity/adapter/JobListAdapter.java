/*
 * The order of the constructor arguments picks the mode: a List first gives PartJobListAdapter
 * rows, and an ArrayList first hands row drawing to a MyJobListAdapt. The count and the items
 * always come from the parent's list.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.stage.my.adapter.MyJobListAdapt;

import java.util.ArrayList;
import java.util.List;

/**
 * 只看兼职的列表（JobItem，同 PartJobListAdapter），或我的兼职申请（JobInfo，行同 MyJobListAdapt）
 */
public class JobListAdapter extends PartJobListAdapter {

	/** 我的兼职申请时的行 */
	private MyJobListAdapt applications;

	public JobListAdapter(Context context, List jobItems) {
		super(context, jobItems);
	}

	public JobListAdapter(ArrayList jobInfos, Context context) {
		super(context, jobInfos);
		// The same list goes to both adapters, so the row count and the drawn rows stay in step.
		applications = new MyJobListAdapt(context, jobInfos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (applications != null) {
			return applications.getView(position, convertView, parent);
		}
		return super.getView(position, convertView, parent);
	}
}
