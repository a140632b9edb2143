package com.meltavex.stage.commodity.model;

/**
 * Plain holder. lauded defaults to 0 and the other fields to null.
 */
public class JobItem {

    public String name;
    public String imageUrl;
    public String lauds;
    public String url;
    public int lauded;
}
