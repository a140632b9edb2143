/*
 * Caches the five text views of one review row; ReviewAdapter stores it as the row's tag.
 */
package com.meltavex.stage.commodity.adapter;

import android.widget.TextView;

class ReviewViewHolder {
	public TextView nameView;
	public TextView detailView;
	public TextView timeView;
	public TextView titleView;
	public TextView feedbackView;
	final ReviewAdapter outer;

	ReviewViewHolder(ReviewAdapter outer) {
		this.outer = outer;
	}
}
