/*
 * Plain string holder for a goods entry's image path, period, prices, id and name.
 */
package com.meltavex.stage.commodity.model;

public class JobDetailInfo {

    public String imgPath;
    public String period;
    public String monthPrice;
    public String goodsId;
    public String name;
    public String price;
}
