/*
 * Plain cart line holding product name, colour, size, quantity, discount, image URL, SKU and
 * stock. The class is not Serializable and uses only field accessors.
 */
package com.meltavex.stage.my.model;

public class CartItem {

	/**
	 * productName starts null, while the other strings start as empty text. Callers reading it
	 * before it is set get null.
	 */
	private String productName;
	private String color = "";
	private String size = "";
	/**
	 * quantity, discount and stock start at 0. No setter keeps quantity within stock, so a
	 * quantity of 5 against a stock of 2 is stored as given.
	 */
	private int quantity = 0;
	private int discount = 0;
	private String imageUrl = "";
	private String sku = "";
	private int stock = 0;
	
	public String getProductName() {
		return productName;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getColor() {
		return color;
	}
	public void setDiscount(int discount) {
		this.discount = discount;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getSize() {
		return size;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getDiscount() {
		return discount;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getStock() {
		return stock;
	}
	public String getSku() {
		return sku;
	}
	
	
}
