package com.meltavex.stage.my.entity;

import com.meltavex.stage.my.model.MediaFile;

/**
 * 我的兼职申请（JsonResolveUtils.getMyjobList 的一项）
 */
public class JobInfo extends MediaFile {
}
