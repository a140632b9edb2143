/*
 * Mutable holder for a four-part text address, each part read and written through its own getter
 * and setter.
 */
package com.meltavex.stage.my.model;

public class Address {
    private String province;
    private String city;
    private String district;
    private String street;

    public String getProvince() {
        return province;
    }

    /**
     * Stores null or empty text as given; nothing here joins the parts.
     */
    public void setProvince(String province1) {
        province = province1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city1) {
        city = city1;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street1) {
        street = street1;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district1) {
        district = district1;
    }
}
