package com.meltavex.stage.commodity.model;

/**
 * Plain holder of a delivery address. Every field is a string, and nothing is parsed here.
 */
public class JobSummary {

    public String identity;
    public String name;
    public String schoolId;
    public String dormAddress;
    public String detailAddress;
    public String phone;

}
