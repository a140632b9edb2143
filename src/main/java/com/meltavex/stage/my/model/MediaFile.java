/*
 * Serializable application record holding applicant, job and state details, each set and read
 * through plain accessors except the public stateInfo field.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and field changes
 * stop earlier serialized forms from reading back.
 */
public class MediaFile implements Serializable {
    /**
     * stateInfo is a public field with no accessor.
     */
    public String stateInfo;

    /**
     * region, school and the two ice fields are free text; ice and iceUrl are stored separately
     * and never linked.
     */
    private String region;
    private String school;
    private String ice;
    private String iceUrl;
    private String title;
    /**
     * mobile and uname are stored as given, with no format check.
     */
    private String mobile;
    private String uname;
    /**
     * applyTime is kept as a string, so no date parsing or ordering happens here.
     */
    private String applyTime;
    
    /**
     * applyId, jobId, uid and status are unchecked ints; zero or negative values are stored
     * as given.
     */
    private int applyId;
    private int jobId;
    private int uid;
    
    private int status;

    /**
     * isState is text stored apart from the int status; setting one never changes the other.
     */
    private String isState;

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int i) {
        applyId = i;
    }

    public void setTitle(String s) {
        title = s;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int i) {
        jobId = i;
    }

    public void setSchool(String s) {
        school = s;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int i) {
        uid = i;
    }

    public void setIsState(String s) {
        isState = s;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(int i) {
        status = i;
    }

    public void setApplyTime(String s) {
        applyTime = s;
    }

    public String getSchool() {
        return school;
    }

    public void setIce(String s) {
        ice = s;
    }

    public int getStatus() {
        return status;
    }

    public void setIceUrl(String s) {
        iceUrl = s;
    }

    public String getIsState() {
        return isState;
    }

    public void setMobile(String s) {
        mobile = s;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setUname(String s) {
        uname = s;
    }

    public String getIce() {
        return ice;
    }

    public void setRegion(String s) {
        region = s;
    }

    public String getIceUrl() {
        return iceUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUname() {
        return uname;
    }

    public String getRegion() {
        return region;
    }
}
