/*
 * Public-field record of a code, a label and a priority, with no validation.
 */
package com.meltavex.stage.my.model;

public class Option {
    public int code;
    public String label;
    public int priority;
}
