/*
 * Mutable state for one filter entry: its index, label, selection, expansion, enabled flag and
 * count.
 */
package com.meltavex.stage.my.model;

public class FilterState {
	/**
	 * Every field starts at its Java default: index and count at 0, label at null, and all three
	 * flags at false. A new entry is therefore disabled until setEnabled(true) is called.
	 */
	private int index;
	private String label;
	private boolean selected;
	private boolean expanded;
	private boolean enabled;
	private int count;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public int getCount() {
		return count;
	}
	public String getLabel() {
		return label;
	}
	
}
