/*
 * Label and value pair for one selectable grid cell; checked starts false, and the no-argument
 * constructor leaves both strings null.
 */
package com.meltavex.stage.commodity.model;

public class CheckableItem {

    public String value;
    public String content;
    public Boolean checked = false;
    
    
    public CheckableItem() {
        
    }
    
    public CheckableItem(String content, String value) {
        super();
        this.content = content;
        this.value = value;
    }
}
