package com.meltavex.stage.commodity.model;

/**
 * Plain holder. priority defaults to 0 and the other fields to null.
 */
public class JobItem {

    public String id;
    public String title;
    public String status;
    public String updateTime;
    public int priority;
}
