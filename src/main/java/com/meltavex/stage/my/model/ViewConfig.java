/*
 * Holds a mode, comment id, status, content, creation time, nickname and avatar in private fields.
 * Each field has a plain getter and setter.
 */
package com.meltavex.stage.my.model;

/**
 * Plain holder, not Serializable. mode, commentId and status start at 0 and the strings at null, and
 * the setters accept any value.
 */
public class ViewConfig {

	/**
	 * The explicit 0 matches the int default, so mode and the uninitialized commentId and status
	 * all begin at 0.
	 */
	private int mode = 0;
	private int commentId;
	private int status;
	private String content;
	/**
	 * createdAt is stored as a string, with no date parsing or format check.
	 */
	private String createdAt;
	private String nickname;
	/**
	 * avatar is a plain string, and nothing here loads or checks it.
	 */
	private String avatar;
	
	public int getMode() {
		return mode;
	}
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getCommentId() {
		return commentId;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getContent() {
		return content;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public String getNickname() {
		return nickname;
	}
	public String getCreatedAt() {
		return createdAt;
	}
	public int getStatus() {
		return status;
	}
	
}
