package com.meltavex.stage.my.model;

/**
 * Shop details held in private fields: name, address, logo URL, phone and rating, each with a
 * plain getter and setter.
 */
public class ShopInfo {
	
private String name;
private String address;
private String logoUrl;
private String phone;
/**
 * rating is a double with no range check, so any value, negatives included, is stored.
 */
private double rating;

public String getName() {
	return name;
}

public void setRating(double rating) {
	this.rating = rating;
}

public void setLogoUrl(String logoUrl) {
	this.logoUrl = logoUrl;
}

public double getRating() {
	return rating;
}

public void setName(String name) {
	this.name = name;
}

public String getLogoUrl() {
	return logoUrl;
}

public void setPhone(String phone) {
	this.phone = phone;
}

public String getPhone() {
	return phone;
}

public void setAddress(String address) {
	this.address = address;
}

public String getAddress() {
	return address;
}

}
