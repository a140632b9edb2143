package com.meltavex.stage.commodity.model;

/**
 * Plain holder. Every field is a string, salary and publishTime included, and nothing is parsed
 * here.
 */
public class JobSummary {

    public String id;
    public String name;
    public String description;
    public String salary;
    public String publishTime;
    public String location;

}
