/*
 * Mutable point with a type, three float coordinates and a text label.
 */
package com.meltavex.stage.my.model;

public class GeoPoint {
	/**
	 * type starts at 0, and setType accepts any int.
	 */
	private int type = 0;

	/**
	 * float keeps about seven significant digits, so a coordinate like 120.1234567 is stored only
	 * approximately.
	 */
	private float latitude;
	private float longitude;
	private float altitude;
	
	private String label;

	public int getType() {
		return type;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setType(int int1) {
		type = int1;
	}

	public void setLabel(String s) {
		label = s;
	}
	
	public float getLatitude() {
		return latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public float getAltitude() {
		return altitude;
	}

	public String getLabel() {
		return label;
	}
}
