package com.meltavex.stage.my.model;

/**
 * Most text fields start as empty strings, so their getters return "" rather than null until set;
 * mobile and nickname have no initializer and start as null.
 */
public class EmployeeProfile {
    private String name = "";
    private int type = 0;

    private String mobile;

    private String birthday = "";
    private String nickname;

    private String occupation = "";
    private String company = "";
    private String department = "";

    private String remark = "";

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Setters store values as given, so passing null replaces the empty-string default.
     */
    public void setType(int type1) {
        type = type1;
    }

    /**
     * @param name1
     *          the name to set
     */
    public void setName(String name1) {
        name = name1;
    }

    public int getType() {
        return type;
    }

    public void setMobile(String mobile1) {
        mobile = mobile1;
    }

    public String getMobile() {
        return mobile;
    }

    public void setRemark(String remark1) {
        remark = remark1;
    }

    public String getRemark() {
        return remark;
    }

    public void setBirthday(String birthday1) {
        birthday = birthday1;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setCompany(String company1) {
        company = company1;
    }

    public String getCompany() {
        return company;
    }

    public void setDepartment(String department1) {
        department = department1;
    }

    public String getDepartment() {
        return department;
    }

    public void setNickname(String nickname1) {
        nickname = nickname1;
    }

    public String getNickname() {
        return nickname;
    }

    public void setOccupation(String occupation1) {
        occupation = occupation1;
    }

    public String getOccupation() {
        return occupation;
    }
}
