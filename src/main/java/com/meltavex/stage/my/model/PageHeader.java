package com.meltavex.stage.my.model;

/**
 * Not Serializable, unlike most models here. identity is a public field with no accessor, while every
 * other field goes through getters and setters.
 */
public class PageHeader {
    public String identity;
    private String title;
    private String name;
    private String phone;
    private String dormAddress;
    private String schoolName;
    private String schoolAddress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title1) {
        title = title1;
    }

    public void setName(String name1) {
        name = name1;
    }

    public void setPhone(String phone1) {
        phone = phone1;
    }

    public void setDormAddress(String dormAddress1) {
        dormAddress = dormAddress1;
    }

    public void setSchoolName(String schoolName1) {
        schoolName = schoolName1;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress1) {
        schoolAddress = schoolAddress1;
    }

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	/** 学校 */
	public String getSchoolName() {
		return schoolName;
	}

	/** 宿舍地址 */
	public String getDormAddress() {
		return dormAddress;
	}
}
