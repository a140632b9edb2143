package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * Serializable product card with public fields and unchecked accessors. Nothing ties price to
 * originalPrice, and stock, sales and rating accept any int, including negatives.
 */
public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 7523667803079935359L;

	public String title;
	public String subtitle;
	public String imageUrl;
	public String category;
	public double price;
	public double originalPrice;
	public int stock;
	public int sales;
	/**
	 * rating is an int, so a fractional score such as 4.5 cannot be stored, and setRating(4.5)
	 * would not compile.
	 */
	public int rating;
	public String color;
	public String size;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public int getSales() {
		return sales;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getStock() {
		return stock;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getRating() {
		return rating;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getColor() {
		return color;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSize() {
		return size;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public double getPrice() {
		return price;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getCategory() {
		return category;
	}

}
