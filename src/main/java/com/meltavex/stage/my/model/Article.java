/*
 * Serializable article record with an id, text parts, paging counters and link fields, all read
 * and written through plain getters and setters with no checks or derived values.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields changes it, and earlier serialized forms no longer read back.
 */
public class Article implements Serializable {

    private int id;
    
    private String title;
    private String subtitle;
    /**
     * count and pageNo are plain ints that start at 0; no range is enforced, so negatives are
     * stored as given.
     */
    private int count; 
    private int pageNo;
    
    private String content;
    private String author;
    
    /**
     * Times, cover, category and tags are kept as raw strings; no date parsing or tag splitting
     * happens here.
     */
    private String publishTime;
    private String updateTime;
    
    private String coverUrl;
    private String category;
    private String tags;
    

    /**
     * link and shareUrl are separate fields; setting one never changes the other.
     */
    private String link;
    private String shareUrl;
    private String extra;

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String s) {
        title = s;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String s) {
        subtitle = s;
    }
    
    public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
    public String getSubtitle() {
        return subtitle;
    }

    public void setContent(String s) {
        content = s;
    }

    public void setPageNo(int i) {
        pageNo = i;
    }

    public void setAuthor(String s) {
        author = s;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPublishTime(String s) {
        publishTime = s;
    }

    public String getContent() {
        return content;
    }

    public void setUpdateTime(String s) {
        updateTime = s;
    }

    public String getAuthor() {
        return author;
    }

    public void setCoverUrl(String s) {
        coverUrl = s;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setCategory(String s) {
        category = s;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setTags(String s) {
        tags = s;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setLink(String s) {
        link = s;
    }

    public String getCategory() {
        return category;
    }

    public void setShareUrl(String s) {
        shareUrl = s;
    }

    public String getTags() {
        return tags;
    }

    public void setExtra(String s) {
        extra = s;
    }

    public String getLink() {
        return link;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getExtra() {
        return extra;
    }
}
