/*
 * Plain holder of job detail text fields; remark and extra default to empty strings, and the rest
 * to null.
 */
package com.meltavex.stage.commodity.model;

public class JobDetailForm {

    public String title;
    public String[] tags;
    public String company;
    public String contact;
    public String phone;
    public String address;
    public String email;
    public String remark = "";
    public String extra = "";
}
