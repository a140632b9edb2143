package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * Serializable pair of a label and a weight, read and written directly as public fields, with no
 * accessors.
 */
public class TagItem implements Serializable {
	
	private static final long serialVersionUID = -40204891512918564L;
	
	public String label;
	public double weight;

}
