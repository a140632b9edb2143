package com.meltavex.stage.commodity.model;

/**
 * Plain holder of text fields. Every field starts as null.
 */
public class JobDetailInfo {

    public String title;
    public String requirement;
    public String company;
    public String benefit;
    public String address;
    public String contact;
}
