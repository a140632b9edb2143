/*
 * Text detail page built on ActivitiesActivity that also shows the right-hand title button, whose
 * showComments handler opens the comment list for this event.
 */
package com.meltavex.stage.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltavex.stage.R;
import com.meltavex.stage.commodity.activity.ActivitiesActivity;

/**
 * 文字内页：按 url 显示网页，标题为 title；右上角“评论”打开该活动（event_id）的评论列表
 */
public class EventTextDetailActivity extends ActivitiesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up after super.onCreate so that the parent's layout is already in place.
		findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
	}

	public void showComments(View v) {
		Intent intent = new Intent(this, EventTextCommentListActivity.class);
		// event_id is passed on unchanged, and a missing extra becomes 0.
		intent.putExtra("event_id", getIntent().getIntExtra("event_id", 0));
		startActivity(intent);
	}
}
