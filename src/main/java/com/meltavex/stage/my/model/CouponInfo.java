package com.meltavex.stage.my.model;

/**
 * Coupon record; status starts at 0 and is not checked, and name and description stay null until
 * set.
 */
public class CouponInfo {
    private String name;
    private int id;
    private int count;
    private int rank;
    private String description;

    private int status = 0;

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param name1
     *          the name to set
     */
    public void setName(String name1) {
        name = name1;
    }

    public int getId() {
        return id;
    }

    public void setId(int i) {
        id = i;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public String getName() {
        return name;
    }

    /**
     * count and rank accept any int, including negatives.
     */
    public void setCount(int i) {
        count = i;
    }

    public int getCount() {
        return count;
    }

    public void setRank(int i) {
        rank = i;
    }

    public String getDescription() {
        return description;
    }

    public int getRank() {
        return rank;
    }
}
