/*
 * Serializable container pairing a page header, one content item and a raw list of extras.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.List;

public class Bundle2 implements Serializable {
    private PageHeader meta;
    private ContentItem item;
    private List extras;

    public PageHeader getMeta() {
        return meta;
    }

    public void setItem(ContentItem item1) {
        item = item1;
    }

    public void setMeta(PageHeader meta) {
        this.meta = meta;
    }

    public void setExtras(List list) {
        extras = list;
    }

    public ContentItem getItem() {
        return item;
    }

    public List getExtras() {
        return extras;
    }

    /**
     * Returns the same object as getItem, and getTrackList below returns the same list as
     * getExtras; each pair reads one field.
     */
    public ContentItem getOrderInfo() {
        return item;
    }

    public List getTrackList() {
        return extras;
    }
}
