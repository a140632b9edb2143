/*
 * Mutable entry of a key, a label and two flags; the title, time, reached and first accessors are
 * second names for the same four fields.
 */
package com.meltavex.stage.my.model;

public class ToggleItem {
    private String key;
    private String label;
    /**
     * Both flags start false until set.
     */
    private boolean enabled;
    private boolean visible;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean param) {
        enabled = param;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    // 订单流转状态：key 为状态，label 为时间，enabled 为已到达，visible 为第一条（OrderStatusAdapter 标红）

    public String getTitle() {
        return key;
    }

    /**
     * Writes key, so a later setKey overwrites the title, and the reverse.
     */
    public void setTitle(String title) {
        key = title;
    }

    public String getTime() {
        return label;
    }

    public void setTime(String time) {
        label = time;
    }

    public boolean isReached() {
        return enabled;
    }

    public void setReached(boolean reached) {
        enabled = reached;
    }

    /**
     * setFirst has no matching getter; isVisible reads the flag it writes.
     */
    public void setFirst(boolean first) {
        visible = first;
    }
}
