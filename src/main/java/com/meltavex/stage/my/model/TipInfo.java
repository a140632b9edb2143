/*
 * Serializable tip with an int level and text; level reads 0 and text reads null until set.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class TipInfo implements Serializable{
	private int level;
	private String text;
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setText(String text){
		this.text=text;
	}
	public String getText(){
		return text;
	}

}
