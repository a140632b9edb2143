package com.meltavex.stage.my.model;

import com.meltavex.stage.commodity.model.PartJobItem;

/**
 * 只看兼职列表（OnlyPartTimeJobActivity）的一项
 */
public class JobItem extends PartJobItem {
}
