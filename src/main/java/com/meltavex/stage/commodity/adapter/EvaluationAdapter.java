/*
 * Fills goods_evaluation_item rows from a list of JobTag comments, one field per text view. A null
 * list gives zero rows.
 */
package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.model.JobTag;

import java.util.List;

/**
 * 商品评价列表。评价：label 内容，color 评价人，code 星级，icon 时间
 */
public class EvaluationAdapter extends BaseAdapter {

	private final Context context;
	private final List comments;

	public EvaluationAdapter(Context context, List comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so getItem and getView are never asked for a position.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_evaluation_item, parent, false);
		}
		JobTag comment = (JobTag) comments.get(position);
		((TextView) view.findViewById(R.id.evaluation_person)).setText(comment.color);
		((TextView) view.findViewById(R.id.evaluation_star)).setText(comment.code + "星");
		((TextView) view.findViewById(R.id.evaluation_content)).setText(comment.label);
		((TextView) view.findViewById(R.id.evaluation_time)).setText(comment.icon);
		return view;
	}
}
