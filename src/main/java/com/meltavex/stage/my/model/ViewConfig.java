package com.meltavex.stage.my.model;

/**
 * Plain holder, not Serializable. mode, width and height start at 0 and the strings at null, and
 * the setters accept any value.
 */
public class ViewConfig {

	private int mode = 0;
	private int width;
	private int height;
	private String hint;
	private String tag;
	private String title;
	private String subtitle;
	
	public int getMode() {
		return mode;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public int getWidth() {
		return width;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getHint() {
		return hint;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTitle() {
		return title;
	}
	public String getTag() {
		return tag;
	}
	public int getHeight() {
		return height;
	}
	
}
