/*
 * Serializable reply entry with author name, content, like count, creation time and nesting level,
 * accessed through plain getters and setters.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class ReplyInfo implements Serializable {
	
	private String authorName;
	private String content;
	private int likes;
	/**
	 * createdAt is a string, so no date parsing or ordering is done here.
	 */
	private String createdAt;
	/**
	 * level starts at 0 and setLevel accepts any int, including negatives.
	 */
	private int level = 0;
	
	public String getAuthorName() {
		return authorName;
	}
	
	public void setLikes(int likes) {
		this.likes = likes;
	}
	
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public int getLikes() {
		return likes;
	}
	
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	
	public String getCreatedAt() {
		return createdAt;
	}
	
	public int getLevel() {
		return level;
	}

}
