package com.meltavex.stage.my.ui;

import com.meltavex.stage.commodity.activity.ActivitiesActivity;

/**
 * 秒杀商品列表：按 url 显示网页，标题为 title
 */
public class SeckilActivity extends ActivitiesActivity {
}
