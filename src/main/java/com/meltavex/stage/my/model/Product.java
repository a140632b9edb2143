package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so Java derives one from the class shape; adding
 * or removing fields or non-private methods changes it and breaks reading older serialized data.
 */
public class Product implements Serializable {

	/**
	 * flags starts at 0 while every String field starts null, so callers must check the strings
	 * for null before use.
	 */
	private int flags = 0;

	private String status;
	/**
	 * tags is a single string, and this class does not split it.
	 */
	private String tags;

	private String description;

	private String coverUrl;
	private String brand;
	/**
	 * Timestamps are kept as raw strings; nothing here parses or orders them.
	 */
	private String createdAt;
	private String updatedAt;

	private String name;
	/**
	 * stars and count accept any int, including negatives.
	 */
	private int stars;
	private int count;
	
	private String reference;
	
	private String sellerId;
	private String sellerName;
	private String category;
	private String url;
	private String shareUrl;
	private String detailUrl;

	private String note;

	private String image;
	private String thumbnail;

	/**
	 * Explicit public no-arg constructor; every field keeps its declared default.
	 */
	public Product() {

	}

	public String getName() {
		return name;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand() {
		return brand;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getStars() {
		return stars;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getCount() {
		return count;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getImage() {
		return image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getStatus() {
		return status;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTags() {
		return tags;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getNote() {
		return note;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getReference() {
		return reference;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getFlags() {
		return flags;
	}

	// 认证图片上传后的路径（MyIdentificationPicActivity.initSetData 读取的字段）

	public void setImageUrl(String imageUrl) {
		setCreatedAt(imageUrl);
	}

	public void setIdCardImagePath(String path) {
		setSellerName(path);
	}

	public void setStudentCardImagePath(String path) {
		setDetailUrl(path);
	}

	public void setSelfieImagePath(String path) {
		setSellerId(path);
	}
}
