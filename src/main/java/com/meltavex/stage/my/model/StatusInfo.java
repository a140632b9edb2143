/*
 * Serializable pair of a code and a message; unlike the API result, nothing here decides success
 * from the code.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class StatusInfo implements Serializable{
	private int code;
	private String message;
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setMessage(String s) {
		message = s;
	}
	
	public String getMessage() {
		return message;
	}
}
