/*
 * Mutable pair of a string id and a string value.
 */
package com.meltavex.stage.my.model;

public class SelectInfo {
    private String id;
    
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Example: id 2 and value Red give SelectInfo [id=2, value=Red]; null fields print as
        // null.
        return "SelectInfo [id=" + id + ", value=" + value + "]";
    }
    
    
    
}
