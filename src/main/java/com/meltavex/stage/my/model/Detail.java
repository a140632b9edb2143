package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable product detail; options is a raw list whose elements must also be serializable for
 * writing to succeed.
 */
public class Detail implements Serializable {
    private String id;
    
    private String name;
    private String category;
    private String unit;
    private String origin;

    /**
     * price, weight and size are strings, so no numeric parsing, units or rounding happen here.
     */
    private String price;
    private String weight;
    private String color;
    private String size;

    private String image;

    private List options;
    
    
    public List getOptions() {
        return options;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller show through getOptions.
     */
    public void setOptions(List options) {
        this.options = options;
    }

    public void setId(String s) {
        id = s;
    }

    public String getId() {
        return id;
    }

    public void setName(String n) {
        name = n;
    }

    public String getName() {
        return name;
    }

    public void setCategory(String s) {
        category = s;
    }

    public String getCategory() {
        return category;
    }

    public void setUnit(String s) {
        unit = s;
    }

    public String getUnit() {
        return unit;
    }

    public void setPrice(String s) {
        price = s;
    }

    public String getPrice() {
        return price;
    }

    public void setWeight(String s) {
        weight = s;
    }

    public String getWeight() {
        return weight;
    }

    public void setColor(String s) {
        color = s;
    }

    public String getColor() {
        return color;
    }

    public void setSize(String s) {
        size = s;
    }

    public String getSize() {
        return size;
    }

    public void setOrigin(String s) {
        origin = s;
    }

    public String getOrigin() {
        return origin;
    }


    public void setImage(String s) {
        image = s;
    }

    public String getImage() {
        return image;
    }
}
