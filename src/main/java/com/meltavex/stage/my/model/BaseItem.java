/*
 * Abstract base that adds a position and a label to BaseModel. position has a getter but no
 * setter, so subclasses assign it directly.
 */
package com.meltavex.stage.my.model;

public abstract class BaseItem  extends BaseModel {
	
	protected int position;
	protected String label;
	
	public int getPosition() {
		return position;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

}
