/*
 * Serializable header with kind, version and length, plus a final link to the ApiResponse passed
 * to its constructor.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class ResponseHeader implements Serializable {
	public String kind;
	public int version;
	public int length;

	final ApiResponse owner;

	public ResponseHeader(ApiResponse owner) {
		this.owner = owner;
	}
}
