package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID; adding or removing fields changes the default
 * UID and breaks reading of old serialized copies.
 */
public class MediaFile implements Serializable {
    /**
     * name is a public field with no accessor and is separate from fileName.
     */
    public String name;

    private String fileName;
    private String path;
    private String mimeType;
    /**
     * hash is stored as text only; nothing here computes or verifies it.
     */
    private String hash;
    private String format;
    private String sourceUrl;
    private String thumbnail;
    private String owner;
    
    /**
     * width, height, quality and duration are unchecked ints; zero or negative values are stored
     * as given.
     */
    private int width;
    private int height;
    private int quality;
    
    private int duration;

    private String tag;

    public int getWidth() {
        return width;
    }

    public void setWidth(int i) {
        width = i;
    }

    public void setFormat(String s) {
        format = s;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int i) {
        height = i;
    }

    public void setPath(String s) {
        path = s;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int i) {
        quality = i;
    }

    public void setTag(String s) {
        tag = s;
    }

    public String getFormat() {
        return format;
    }

    public void setDuration(int i) {
        duration = i;
    }

    public void setOwner(String s) {
        owner = s;
    }

    public String getPath() {
        return path;
    }

    public void setMimeType(String s) {
        mimeType = s;
    }

    public int getDuration() {
        return duration;
    }

    public void setHash(String s) {
        hash = s;
    }

    public String getTag() {
        return tag;
    }

    public void setSourceUrl(String s) {
        sourceUrl = s;
    }

    public String getOwner() {
        return owner;
    }

    public void setThumbnail(String s) {
        thumbnail = s;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setFileName(String s) {
        fileName = s;
    }

    public String getHash() {
        return hash;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFileName() {
        return fileName;
    }
}
