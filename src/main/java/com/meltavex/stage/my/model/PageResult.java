/*
 * Page of records with a page index and size, built on BaseItem for its position and label.
 */
package com.meltavex.stage.my.model;

import java.util.ArrayList;
import java.util.List;

public class PageResult extends BaseItem {
	
	public int pageIndex;
	public int pageSize;
	/**
	 * records starts as an empty list, so getRecords returns a non-null list until setRecords is
	 * called. setRecords stores whatever it is given, null included.
	 */
	private List records = new ArrayList();
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setRecords(List records) {
		this.records = records;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List getRecords() {
		return records;
	}

}
