/*
 * Serializable bill-line record of order, goods, period, status and money fields, every one a
 * string read back exactly as set.
 */
package com.meltavex.stage.my.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding a field
 * breaks reading of earlier serialized copies.
 */
public class UserProfile implements Serializable {
    private String orderId;
    private String businessNo;
    private String goodsName;
    /**
     * goodsPrice is text, so a price keeps its written form; nothing parses or totals it.
     */
    private String goodsPrice;
    
    /**
     * periods and nowPeriod are separate strings; nothing checks that the current period lies
     * within the total.
     */
    private String periods;
    private String nowPeriod;
    /**
     * billId and nowPeriod are free text; no format or set of values is enforced.
     */
    private String billId;
    /**
     * status and money are free text with no fixed set of values.
     */
    private String status;
    private String money;

    public UserProfile() {
    }

    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @param name1
     *          the orderId to set
     */
    public void setOrderId(String name1) {
        orderId = name1;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    
    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String value) {
        periods = value;
    }
    
    public String getNowPeriod() {
        return nowPeriod;
    }
    
    public void setNowPeriod(String nowPeriod) {
        this.nowPeriod = nowPeriod;
    }
    
    public String getBillId() {
        return billId;
    }
    
    public void setBillId(String billId) {
        this.billId = billId;
    }
    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getMoney() {
        return money;
    }
    
    public void setMoney(String money) {
        this.money = money;
    }
    
    public String getGoodsPrice() {
        return goodsPrice;
    }
    
    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
    
    
    public String getBusinessNo() {
        return businessNo;
    }
    
    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }
    
    
}
