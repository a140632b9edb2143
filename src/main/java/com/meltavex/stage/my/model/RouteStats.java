package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable route summary. The fields are public, so the setters and getters add no checks and
 * can be bypassed.
 */
public class RouteStats implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes to this class.
	 */
	private static final long serialVersionUID = -4398296138207368090L;
	
	public double startX;
	public double startY;
	public double endX;
	public double endY;
	/**
	 * Raw ArrayList, so the element type is not checked. setPoints stores the caller's list itself
	 * rather than a copy.
	 */
	public ArrayList points;
	public double distance;
	public double duration;
	public double speed;
	public int count;
	public int pageSize;

	public double getStartX() {
		return startX;
	}

	public void setStartX(double startX) {
		this.startX = startX;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPoints(ArrayList points) {
		this.points = points;
	}

	public double getStartY() {
		return startY;
	}

	public void setStartY(double startY) {
		this.startY = startY;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public double getEndX() {
		return endX;
	}

	public void setEndX(double endX) {
		this.endX = endX;
	}

	public double getEndY() {
		return endY;
	}

	public void setEndY(double endY) {
		this.endY = endY;
	}

	public ArrayList getPoints() {
		return points;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
	
	public double getDistance() {
		return distance;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public double getDuration() {
		return duration;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getSpeed() {
		return speed;
	}

	public int getCount() {
		return count;
	}

	public int getPageSize() {
		return pageSize;
	}
	
}
