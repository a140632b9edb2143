/*
 * Mutable envelope record with an id, a name, money text, status, type and three time strings,
 * read back exactly as set.
 */
package com.meltavex.stage.my.model;

/**
 * Red envelope; type starts at 0 explicitly, and redId and status also default to 0.
 */
public class UserInfo {
    private String name;
    private int redId;
    /**
     * money is text, so an amount like 5.00 keeps its form, and no arithmetic or rounding is done.
     */
    private String money;
    private int status;
    /**
     * expireTime, useTime and createTime are raw strings; nothing compares them or derives status
     * from them.
     */
    private String expireTime;
    private String useTime;
    private String createTime;

    /**
     * No type values are defined here; setType accepts any int.
     */
    private int type = 0;

    public int getRedId() {
        return redId;
    }

    public void setRedId(int redId) {
        this.redId = redId;
    }

    public void setName(String name1) {
        name = name1;
    }

    public String getName() {
        return name;
    }

    public void setType(int i) {
        type = i;
    }

    public void setMoney(String money1) {
        money = money1;
    }

    public int getType() {
        return type;
    }

    /**
     * status is not tied to the times; it changes only through this setter.
     */
    public void setStatus(int status1) {
        status = status1;
    }

    public void setExpireTime(String expireTime1) {
        expireTime = expireTime1;
    }

    public String getMoney() {
        return money;
    }

    public void setUseTime(String useTime1) {
        useTime = useTime1;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(String s) {
        createTime = s;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
