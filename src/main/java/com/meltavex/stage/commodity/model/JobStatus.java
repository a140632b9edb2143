/*
 * Plain holder for a status response: a message, state, reason, numeric code, detail and extra.
 */
package com.meltavex.stage.commodity.model;

public class JobStatus {

    public String message;
    public String state;
    public String reason;
    public int code;
    public String detail;
    public String extra;
}
