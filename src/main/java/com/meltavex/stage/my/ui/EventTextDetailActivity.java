package com.meltavex.stage.my.ui;

import com.meltavex.stage.commodity.activity.ActivitiesActivity;

/**
 * 文字内页：按 url 显示网页，标题为 title
 */
public class EventTextDetailActivity extends ActivitiesActivity {
}
