package com.meltavex.stage.my.model;

import java.io.Serializable;

public class GeoPoint2 implements Serializable {

	private static final long serialVersionUID = 1931748594578140269L;
	
	/**
	 * lat and lng default to 0.0, so an unset point cannot be told apart from a real one at
	 * latitude 0, longitude 0.
	 */
	public double lat;
	public double lng;
	public String label;
	public String address;
	public String type;
	
	public double getLat() {
		return lat;
	}
	
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public double getLng() {
		return lng;
	}
	
	public void setLng(double lng) {
		this.lng = lng;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getType() {
		return type;
	}

}
