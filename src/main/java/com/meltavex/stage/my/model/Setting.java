/*
 * Serializable setting with an int mode and a string key and value, none of them checked.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

public class Setting implements Serializable {
    /**
     * mode reads 0 until set; no mode values are defined here.
     */
    private int mode;
    private String key;
    private String value;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode1) {
        mode = mode1;
    }

    public void setKey(String key1) {
        key = key1;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value1) {
        value = value1;
    }

    public String getValue() {
        return value;
    }
}
