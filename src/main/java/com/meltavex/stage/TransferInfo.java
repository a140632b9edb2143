/*
 * Plain data holder for one transfer: streams, identifying strings, a target file, and a byte
 * range given by offset and length. The fields are package-private, so classes in this package can
 * set them directly. From outside the package, only length, input and tag have setters.
 */
package com.meltavex.stage;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 已经弃用
 * 传输信息类
 * */
@Deprecated
public class TransferInfo {

	/**
	 * The streams are only stored; this class never opens, reads or closes them.
	 */
	InputStream input;
	OutputStream output;
	String type;
	String tag;
	String name;
	String url;
	String host;
	String token;
	String ext;
	File file;
	/**
	 * offset and length stay 0 until assigned.
	 */
	long offset;
	long length;
	String title;
	int code;
	String label;
	
	public int getCode() {
		return code;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setInput(InputStream pInput) {
		this.input = pInput;
	}

	public void setTag(String pTag) {
		this.tag = pTag;
	}

	public long getLength() {
		return length;
	}

	public String getType() {
		return type;
	}

	public long getOffset() {
		return offset;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getHost() {
		return host;
	}

	public String getToken() {
		return token;
	}

	public String getExt() {
		return ext;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public InputStream getInput() {
		return input;
	}

	public OutputStream getOutput() {
		return output;
	}

}
