/*
 * Mutable user profile whose getters return each field as last set, holding phone, company,
 * department and token text alongside a numeric uid.
 */
package com.meltavex.stage.my.model;

/**
 * Most text fields start as empty strings, so their getters return "" rather than null until set;
 * nickname and lastSignTime have no initializer and start as null.
 */
public class EmployeeProfile {
    private String phone = "";
    /**
     * uid starts at 0, so getUid returns 0 before setUid is called.
     */
    private int uid = 0;

    private String nickname;

    private String birthday = "";
    private String lastSignTime;

    private String avatar = "";
    private String company = "";
    private String department = "";

    private String token = "";

    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    public void setUid(int uid1) {
        uid = uid1;
    }

    /**
     * @param phone1
     *          the phone to set
     */
    public void setPhone(String phone1) {
        // Stores null as given, replacing the empty-string default, so callers cannot rely on a
        // non-null phone after any set.
        phone = phone1;
    }

    public int getUid() {
        return uid;
    }

    public void setNickname(String nickname1) {
        nickname = nickname1;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * token is kept as a plain field; nothing here validates, trims or clears it.
     */
    public void setToken(String token1) {
        token = token1;
    }

    public String getToken() {
        return token;
    }

    /**
     * birthday and lastSignTime are raw strings; no date format is parsed or checked.
     */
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

    public void setLastSignTime(String lastSignTime1) {
        lastSignTime = lastSignTime1;
    }

    public String getLastSignTime() {
        return lastSignTime;
    }

    /**
     * Like the other text setters, this accepts null and empty strings without checks.
     */
    public void setAvatar(String avatar1) {
        avatar = avatar1;
    }

    public String getAvatar() {
        return avatar;
    }
}
