/*
 * Mutable pair of a string key and value; either may be null, and neither is checked.
 */
package com.meltavex.stage.my.model;

public class KeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key1) {
        key = key1;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value1) {
        value = value1;
    }


}
