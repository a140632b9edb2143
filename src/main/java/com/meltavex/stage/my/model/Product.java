/*
 * Serializable profile record. It holds a name, identity, school and class, dorm address,
 * education level and graduation year, three image paths, an auth flag, a status, a message, and
 * the chsi and dept account strings. Every member is a private field with a plain getter and
 * setter, and nothing checks format or presence.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class Product implements Serializable {

	/**
	 * authInfo starts at 0 while every String field starts null, so callers must check the strings
	 * for null before use.
	 */
	private int authInfo = 0;

	/**
	 * chsiPassword and deptPassword are kept as ordinary String fields. They are written by
	 * default Java serialization like every other field here.
	 */
	private String chsiPassword;
	/**
	 * deptDomain, deptAccount and deptPassword are set one at a time, so a partly filled set is
	 * possible.
	 */
	private String deptDomain;

	/**
	 * schoolName and schoolId are stored separately. Nothing keeps the name consistent with the
	 * id.
	 */
	private String schoolName;

	private String message;
	private String identity;
	private String imageUrl;
	private String chsiAccount;

	private String name;
	/**
	 * uid and status accept any int, including negatives.
	 */
	private int uid;
	private int status;
	
	private String deptPassword;
	
	/**
	 * The three image fields hold path strings only, and no file is opened or checked here.
	 */
	private String selfieImagePath;
	private String idCardImagePath;
	private String schoolId;
	private String className;
	private String dormAddress;
	private String studentCardImagePath;

	private String deptAccount;

	/**
	 * graduationYear is a String, so values are neither parsed nor range-checked.
	 */
	private String educationLevel;
	private String graduationYear;

	/**
	 * Leaves every field at its initializer or Java default: ints at 0 and strings at null.
	 */
	public Product() {

	}

	public String getName() {
		return name;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public int getUid() {
		return uid;
	}

	public void setAuthInfo(int authInfo) {
		this.authInfo = authInfo;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * status is returned as stored, with no mapping to named states.
	 */
	public int getStatus() {
		return status;
	}

	public void setEducationLevel(String educationLevel) {
		this.educationLevel = educationLevel;
	}

	public String getMessage() {
		return message;
	}

	public void setGraduationYear(String graduationYear) {
		this.graduationYear = graduationYear;
	}

	public String getEducationLevel() {
		return educationLevel;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getGraduationYear() {
		return graduationYear;
	}

	public void setDormAddress(String dormAddress) {
		this.dormAddress = dormAddress;
	}

	public String getClassName() {
		return className;
	}

	public void setStudentCardImagePath(String studentCardImagePath) {
		this.studentCardImagePath = studentCardImagePath;
	}

	public String getDormAddress() {
		return dormAddress;
	}

	public void setIdCardImagePath(String idCardImagePath) {
		this.idCardImagePath = idCardImagePath;
	}

	public String getStudentCardImagePath() {
		return studentCardImagePath;
	}

	public void setSelfieImagePath(String selfieImagePath) {
		this.selfieImagePath = selfieImagePath;
	}

	public String getIdCardImagePath() {
		return idCardImagePath;
	}

	public void setChsiAccount(String chsiAccount) {
		this.chsiAccount = chsiAccount;
	}

	public String getSelfieImagePath() {
		return selfieImagePath;
	}

	public void setChsiPassword(String chsiPassword) {
		this.chsiPassword = chsiPassword;
	}

	public String getChsiAccount() {
		return chsiAccount;
	}

	public void setDeptDomain(String deptDomain) {
		this.deptDomain = deptDomain;
	}

	public String getChsiPassword() {
		return chsiPassword;
	}

	public void setDeptAccount(String deptAccount) {
		this.deptAccount = deptAccount;
	}

	public String getDeptDomain() {
		return deptDomain;
	}

	public void setDeptPassword(String deptPassword) {
		this.deptPassword = deptPassword;
	}

	public String getDeptAccount() {
		return deptAccount;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDeptPassword() {
		return deptPassword;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Returns 0 until setAuthInfo is called, because of the field's initializer.
	 */
	public int getAuthInfo() {
		return authInfo;
	}

}
