/*
 * Plain bean for a price range: minimum and maximum prices, currency and unit are kept as strings,
 * and amount is a double. Each getter and setter reads or writes its field directly, with no
 * parsing or checks. amount defaults to 0.0, and the string fields default to null until they are
 * set.
 */
package com.meltavex.stage.commodity.model;

public class PriceInfo {

    public String minPrice;
    public String maxPrice;
    public String currency;
    public String unit;
    public double amount;

    public String getCurrency() {

        return currency;
    }

    public void setAmount(double amount) {

        this.amount = amount;
    }

    public void setCurrency(String currency) {

        this.currency = currency;
    }

    public String getMinPrice() {

        return minPrice;
    }

    public void setMinPrice(String minPrice) {

        this.minPrice = minPrice;
    }

    public String getMaxPrice() {

        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {

        this.maxPrice = maxPrice;
    }

    public String getUnit() {

        return unit;
    }

    public void setUnit(String unit) {

        this.unit = unit;
    }

    public double getAmount() {
        return amount;
    }
}
