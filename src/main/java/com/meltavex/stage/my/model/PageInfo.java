/*
 * Mutable page summary of text fields and integer counters, each set and read through plain
 * accessors with no derived values.
 */
package com.meltavex.stage.my.model;

public class PageInfo {
    
    private String title;
    private int total;
    private String imageUrl;
    private  String date;
    private  String source;
    private  String tag;
    private String summary;
    private int size;
    /**
     * No relation between size, offset, count and total is computed or enforced; each holds what
     * was last set.
     */
    private int offset;
    private int count;
    
    private String note;
    /**
     * index starts at 0 explicitly, and the other ints also read 0 until set.
     */
    private int index=0;


    public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String _xiaoquId) {
        this.title = _xiaoquId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores into count, which getCount returns; total is not adjusted.
     */
    public void setCount(int counts) {
        this.count = counts;
    }

    public void setImageUrl(String mainUrl) {
        this.imageUrl = mainUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * date is text; no format is parsed or checked.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }


    public void setSize(int size) {
        this.size = size;
    }

    

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCount() {
        return count;
    }

    /**
     * tag holds one string, and no splitting into several tags happens.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNote() {
        return note;
    }

    /**
     * summary and note are separate free-text fields.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getTotal() {
        return total;
    }

    public String getTag() {
        return tag;
    }
    
    public String getSummary() {
        return summary;
    }

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }
}
