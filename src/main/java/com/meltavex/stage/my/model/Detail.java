package com.meltavex.stage.my.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bill of one month; orders is a raw list of its order rows, which must also be
 * serializable for writing to succeed.
 */
public class Detail implements Serializable {
    private String uid;
    
    private String yearMonth;
    private String repaymentDay;
    private String repaymentMoney;
    private String finalPayDay;

    /**
     * lateFee, calRepaymentMoney and status are strings: no numeric parsing, units or rounding here.
     */
    private String lateFee;
    private String calRepaymentMoney;
    private String sumPayMoney;
    private String status;

    private String discount;

    private List orders;
    
    
    public List getOrders() {
        return orders;
    }

    /**
     * Stores the caller's list itself, so later changes by the caller show through getOrders.
     */
    public void setOrders(List orders) {
        this.orders = orders;
    }

    public void setUid(String s) {
        uid = s;
    }

    public String getUid() {
        return uid;
    }

    public void setYearMonth(String n) {
        yearMonth = n;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setRepaymentDay(String s) {
        repaymentDay = s;
    }

    public String getRepaymentDay() {
        return repaymentDay;
    }

    public void setRepaymentMoney(String s) {
        repaymentMoney = s;
    }

    public String getRepaymentMoney() {
        return repaymentMoney;
    }

    public void setLateFee(String s) {
        lateFee = s;
    }

    public String getLateFee() {
        return lateFee;
    }

    public void setCalRepaymentMoney(String s) {
        calRepaymentMoney = s;
    }

    public String getCalRepaymentMoney() {
        return calRepaymentMoney;
    }

    public void setSumPayMoney(String s) {
        sumPayMoney = s;
    }

    public String getSumPayMoney() {
        return sumPayMoney;
    }

    public void setStatus(String s) {
        status = s;
    }

    public String getStatus() {
        return status;
    }

    public void setFinalPayDay(String s) {
        finalPayDay = s;
    }

    public String getFinalPayDay() {
        return finalPayDay;
    }


    public void setDiscount(String s) {
        discount = s;
    }

    public String getDiscount() {
        return discount;
    }
}
