package com.meltavex.stage.commodity.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.meltavex.stage.my.model.Dimensions;

public class JobSchedule {

    public HashMap jobDaysByPeriod;
    public List<Integer> downPaymentTenths;
    public HashMap priceByPeriod;
    public String[] attrValues;
    public String isJob;
    public String goodsId;
    public String goodsPrice;
    public String goodsName;
    public int defaultJobDaysIndex;

    public int getDefaultJobDays(String period) {

        // isJob "0" or period "1" means there is no range, so the result is 0. isJob must be non-null.
        if (isJob.equals("0") || period.equals("1")) {
            return 0;
        } else {
            if (jobDaysByPeriod.get(period) != null) {
                // Ranges are stored in hundreds and integer division drops the remainder, so depth
                // 300 or 350 both give 3.
                return ((Dimensions) jobDaysByPeriod.get(period)).depth / 100;
            } else {
                return 0;
            }
        }
    }

    public String getPrice(int jobDays, String period) {

        String price;
        if (period == null) {
            price = (String) priceByPeriod.get(priceByPeriod.keySet().toArray()[priceByPeriod.size() - 1].toString());
        } else {
            // Periods "0" and "1" return goodsPrice without applying the jobDays offset.
            if (period.equals("0") || period.equals("1")) {
                return goodsPrice;
            } else {
                price = (String) priceByPeriod.get(period);
            }
        }
        if (jobDays != 0) {
            // Each jobDays step subtracts 100, so a stored "500" with jobDays 2 gives "300". The stored
            // value must parse as an int.
            price = (Integer.parseInt(price) - jobDays * 100) + "";
        }

        return price;
    }

    public List buildJobDaysList(String period) {

        Dimensions size;
        if (period == null) {
            // A null period takes the first key of the HashMap, whose iteration order is not
            // defined.
            size = (Dimensions) jobDaysByPeriod.get(jobDaysByPeriod.keySet().toArray()[0].toString());
        } else {
            if (period.equals("") || period.equals("1")) {
                return new ArrayList();
            } else {
                size = (Dimensions) jobDaysByPeriod.get(period);
            }
        }

        List items = new ArrayList();
        items.add("不需要兼职");
        // Days run from height/100 to width/100 inclusive, after the leading "不需要兼职" entry. Height
        // 100 and width 300 give 不需要兼职, 1天兼职, 2天兼职, 3天兼职.
        for (int i = size.height / 100; i <= size.width / 100; i++) {
            // defaultJobDaysIndex is depth's position in the list, with the leading entry at 0. Height
            // 100 and depth 200 give 2. If depth matches no step, the field keeps its old value.
            if (i * 100 == size.depth) {
                defaultJobDaysIndex = i - size.height / 100 + 1;
            }
            items.add(i + "天兼职");
        }
        return items;
    }
    
}
