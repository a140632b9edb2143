/*
 * Plain public-field record for an album, read and written directly with no accessors.
 */
package com.meltavex.stage.my.model;

import java.util.ArrayList;

public class AlbumInfo {
	public String title;
	public String url;
	public String date;
	public String author;
	public int count;
	public String cover;
	public ArrayList photos;
}
