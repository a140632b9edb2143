/*
 * Activity page that reuses ActivitiesActivity and only makes sure the intent carries a title
 * extra before the parent sets up.
 */
package com.meltavex.stage.my.ui;

import android.os.Bundle;

import com.meltavex.stage.commodity.activity.ActivitiesActivity;

/**
 * 活动页：按 url 显示网页，标题为 title
 */
public class EventActivity extends ActivitiesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 推送和通知记录打开时不带标题：空标题显示默认的“活动”
		if (getIntent().getStringExtra("title") == null) {
			// Done before super.onCreate so the intent already holds a non-null title when the
			// parent's onCreate runs.
			getIntent().putExtra("title", "");
		}
		super.onCreate(savedInstanceState);
	}
}
