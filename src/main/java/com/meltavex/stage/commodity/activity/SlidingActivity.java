package com.meltavex.stage.commodity.activity;

import android.app.Activity;

/**
 * 侧滑界面的基类（没有使用侧滑菜单）
 */
public class SlidingActivity extends Activity {
}
