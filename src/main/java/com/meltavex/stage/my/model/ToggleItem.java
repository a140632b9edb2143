package com.meltavex.stage.my.model;

/**
 * Both flags default to false, so a new item is disabled and hidden until set otherwise.
 */
public class ToggleItem {
    private String key;
    private String label;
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

}
