package com.meltavex.stage.commodity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.R;
import com.meltavex.stage.my.model.MediaFile;

import java.util.ArrayList;

/**
 *
 * 描述: 评价适配器.
 */
public class ReviewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList reviews;

	public ReviewAdapter(ArrayList reviews, Context context) {
		inflater = LayoutInflater.from(context);
		this.reviews = reviews;
	}

	@Override
	public int getCount() {

		return reviews.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The holder is stored as the row's tag, so a recycled row skips the findViewById lookups.
		ReviewViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.commodity_detail_review_item, null);
			holder = new ReviewViewHolder(this);
			holder.nameView = (TextView) view
					.findViewById(R.id.item_review_name);
			holder.titleView = (TextView) view
					.findViewById(R.id.item_review_title);
			holder.detailView = (TextView) view
					.findViewById(R.id.item_review_detail);
			holder.timeView = (TextView) view
					.findViewById(R.id.item_review_time);
			holder.feedbackView = (TextView) view
					.findViewById(R.id.item_review_feedback);
			view.setTag(holder);
		} else {
			holder = (ReviewViewHolder) view.getTag();
		}
		// Each MediaFile field feeds one view: title to name, region to detail, isState to title,
		// applyTime to time, and stateInfo to feedback.
		MediaFile review = (MediaFile) reviews.get(i);

		String name = "";
		// The literal text "null" is treated like a missing value, so the name stays empty.
		if (review.getTitle() != null && !"null".equals(review.getTitle())) {
			name = review.getTitle();
		}

		holder.nameView.setText(name + "");
		holder.nameView.setTag(review);
		holder.detailView.setText(review.getRegion() + "");
		holder.titleView.setText(review.getIsState() + "");
		// Only the first 10 characters of applyTime are shown; a 19-character value keeps characters 0
		// to 9. A null applyTime shows as "null ".
		if (review.getApplyTime() != null && review.getApplyTime().length() > 10) {
			String applyTime = review.getApplyTime();
			holder.timeView.setText(applyTime.substring(0, 10) + " ");
		} else {
			holder.timeView.setText(review.getApplyTime() + " ");
		}
		// review.stateInfo must not be null here; the text "null" hides the feedback line.
		if (!review.stateInfo.equals("null")) {
			holder.feedbackView.setVisibility(View.VISIBLE);
			holder.feedbackView.setText("小助手反馈:" + review.stateInfo);
		} else {
			holder.feedbackView.setVisibility(View.GONE);
		}
		return view;
	}
}
