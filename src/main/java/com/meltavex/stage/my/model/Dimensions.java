/*
 * Public-field record of three integer measurements, all 0 until assigned.
 */
package com.meltavex.stage.my.model;

public class Dimensions {
	public int width;
	public int height;
	public int depth;
}
