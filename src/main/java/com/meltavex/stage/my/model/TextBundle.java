package com.meltavex.stage.my.model;

/**
 * Contact-style text holder with six string fields and matching accessors.
 */
public class TextBundle {

	/**
	 * Every field starts as empty text, so a new bundle returns "" rather than null from each
	 * getter. The setters store null if given it, and after that the getter returns null.
	 */
	private String name = "";
	private String address = "";
	private String phone = "";
	private String email = "";
	private String remark = "";
	private String avatar = "";
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
}
