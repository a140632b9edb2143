package com.meltavex.stage.my.model;

/**
 * Contact record; state starts at 0 explicitly, and type and priority also default to 0.
 */
public class UserInfo {
    private String name;
    private int type;
    private String phone;
    private int priority;
    /**
     * address is a single free-text string, not an Address object.
     */
    private String address;
    private String remark;
    private String email;

    /**
     * No state values are defined here; setState accepts any int.
     */
    private int state = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name1) {
        name = name1;
    }

    public String getName() {
        return name;
    }

    public void setState(int i) {
        state = i;
    }

    public void setPhone(String phone1) {
        phone = phone1;
    }

    public int getState() {
        return state;
    }

    public void setPriority(int priority1) {
        priority = priority1;
    }

    public void setAddress(String address1) {
        address = address1;
    }

    public String getPhone() {
        return phone;
    }

    public void setRemark(String remark1) {
        remark = remark1;
    }

    public int getPriority() {
        return priority;
    }

    public void setEmail(String s) {
        email = s;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getEmail() {
        return email;
    }
}
