/*
 * Plain holder of a tag's label, icon, color and code, all kept as strings.
 */
package com.meltavex.stage.commodity.model;

public class JobTag {

    public String label;
    public String icon;
    public String color;
    public String code;
}
