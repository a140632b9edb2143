/*
 * Parses a goods-detail JSON reply into public fields, then answers attribute-selection questions
 * over them. parseGoodsResponse fills credit, supportPeriods, attrNames and goodsArray.
 * filterGoods and groupGoodsByAttr then read goodsArray and selectedGoods, so they need a
 * successful parse first and selectedGoods set with one slot per attribute. Status handling comes
 * from ResponseParser.parseStatus, where an empty result means success. parseCredit reads only the
 * credit part of a reply.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.BaseApplication;
import com.meltavex.stage.commodity.model.JobSchedule;
import com.meltavex.stage.my.model.Dimensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * attrNames[j] names the j-th entry of every goods' attrValues, and selectedGoods uses the same
 * order, with null meaning not chosen.
 */
public class GoodsDataParser extends ResponseParser {
    public String[] supportPeriods;//可分期
    public String[] attrNames;//属性名称
    /**
     * Set from "credit" when a session user exists, otherwise from "default_credit"; optInt gives
     * 0 when the key is absent.
     */
    public int credit;
    public int count;
    public Map attrValueLists;
    public Map<String, List> attrValueMap;
    public JobSchedule[] goodsArray;//所有商品的属性
    public JobSchedule selectedGoods;//已选中的商品属性
    public JobSchedule[] goodsCopy;

    @Override
    public String parseStatus(String jsonString) {
        return super.parseStatus(jsonString);
    }

    /**
     * 创建 某一"属性"(attrNames[i])中所有可能的 attr_val_list 
     * 
     * @param names     属性attrNames[]名称 
     * @param goodsArr 商品的属性(所有商品)
     * @return
     */
    public Map buildValueMap(String[] names, JobSchedule[] goodsArr) {
        // Collects, for each name, the distinct values found at that position across goodsArr, in
        // first-seen order. Example: names {color, size} and goods with values red:L, blue:L,
        // red:M give color=[red, blue] and size=[L, M]. Every goods must have at least
        // names.length values, or the lookup by index throws.
        Map map = new HashMap();//(属性名称,(该属性下不重复的属性值列表))

        for (int i = 0; i < names.length; i++) {
            map.put(names[i], new ArrayList());
        }

        //遍历所有的商品属性(构建map)
        for (int i = 0; i < goodsArr.length; i++) {
            JobSchedule goods = goodsArr[i];
            for (int j = 0; j < names.length; j++) {            //遍历各个"属性"
                List values = (List) map.get(names[j]);         //available value
                // A linear scan for an equal string already in the list; values are compared
                // exactly, without trimming, so "L" and " L" count as different.
                Boolean unique = true;
                for (int k = 0; k < values.size(); k++) {
                    if (((String) values.get(k)).equals(goods.attrValues[j])) {
                        unique = false;
                        break;
                    }
                }
                if (unique) {
                    values.add(goods.attrValues[j]);
                }
                map.put(names[j], values);
            }
        }
        return map;
    }

    /**
     * 筛选出与已选中属性值全部匹配的商品
     * @return
     */
    public JobSchedule[] filterGoods(){

        List goodsList = new ArrayList();

        // A goods is kept when, for each selected slot, the trimmed values are equal; null slots
        // match anything, so with nothing selected every goods is returned. Example: selected
        // {red, null} keeps red:L and red:M and drops blue:L.
        for(int i=0; i< goodsArray.length;i++){
            Boolean match = true;
            for(int j=0; j< selectedGoods.attrValues.length; j++){
                if(selectedGoods.attrValues[j] != null && !selectedGoods.attrValues[j].trim().equals(goodsArray[i].attrValues[j].trim())){
                    match = false;
                }
            }
            if(match){
                goodsList.add(goodsArray[i]);  //添加匹配所有已选属性的商品
            }
        }
        return (JobSchedule[]) goodsList.toArray(new JobSchedule[goodsList.size()]);
    }


    /**
     * 解析用户的额度 credit
     * 
     * @param jsonString
     * @return
     */
    public int parseCredit(String jsonString) {
        // The status text is not checked, so the credit is read even when the status is not 200; a
        // reply that is not JSON makes the constructor below throw and the method return 0.
        parseStatus(jsonString);
        try {
            JSONObject rawObject = new JSONObject(jsonString);
            JSONObject dataObj = rawObject.optJSONObject("data");

            if(BaseApplication.session.getUser() != null)
                credit = dataObj.optInt("credit");
            else
                credit = dataObj.optInt("default_credit");

            return credit;
        } catch (JSONException e) {
            return 0;
        }
    }


    /**
    * 按属性分组：对每个属性,收集与其它已选属性值匹配的商品在该属性下的属性值
    */
    public Map groupGoodsByAttr(){
        Map map = new HashMap(); 

        // For attribute i, each goods is compared with every selected value except slot i itself,
        // so the list shows which values of i stay reachable given the other choices. Example:
        // with selected {red, L}, color lists the colors of goods sized L, and size lists the
        // sizes of red goods.
        for(int i=0; i< attrNames.length; i++){
             
            //存储该属性下所有 属性值
            List attr_val_list = new ArrayList();

            for(JobSchedule goods:goodsArray){

                Boolean match = true;
                // Loops over the goods' key count, so selectedGoods.attrValues must be at least that
                // long.
                for(int j=0; j< goods.attrValues.length; j++){
                    if (j == i || selectedGoods.attrValues[j] == null) 
                        continue; // 跳过此属性本身以及未选中的属性

                    if(!selectedGoods.attrValues[j].trim().equals(goods.attrValues[j].trim()))
                        match = false; //与已选中的属性值不匹配
                }

                if(match) {
                    //添加属性值(去重)
                    attr_val_list.remove(goods.attrValues[i]);
                    attr_val_list.add(goods.attrValues[i]);
                }
            }
            map.put(attrNames[i], attr_val_list);//(属性attrNames[], 该属性下的属性值attr_val_list)
        }
        return map;
    }

    /**
     * 解析服务器请求
     * 
     * @param jsonString
     * @return
     */
    public String parseGoodsResponse(String jsonString) {
        // A non-empty message means the status was not 200 or the reply was not JSON; it is
        // returned at once and no fields change.
        String message = parseStatus(jsonString);
        if (!message.equals("")) {
            return message;
        }

        try {
            JSONObject rawObject = new JSONObject(jsonString);
            JSONObject dataObj = rawObject.optJSONObject("data");

            if(BaseApplication.session.getUser() != null)
                credit = dataObj.optInt("credit");
            else
                credit = dataObj.optInt("default_credit");


            //可分期
            JSONArray support_periods_rows = dataObj.optJSONArray("support_periods");
            // When a list key is absent, the matching field keeps whatever value it held before.
            if(support_periods_rows != null){
                supportPeriods = new String[support_periods_rows.length()];
                for(int i=0;i<support_periods_rows.length();i++){
                    supportPeriods[i] = support_periods_rows.optString(i);
                }
            }

            JSONArray attributes_rows = dataObj.optJSONArray("attributes");
            if(attributes_rows != null){
                attrNames = new String[attributes_rows.length()];
                for(int i=0; i<attributes_rows.length();i++){                   
                    attrNames[i] = attributes_rows.optJSONObject(i).optString("attr_name");
                }
            }

            //解析商品表
            JSONArray goodsListObj = dataObj.optJSONArray("goods_list");

            if (goodsListObj != null) {

                goodsArray = new JobSchedule[goodsListObj.length()];

                for (int i = 0; i < goodsListObj.length(); i++) {
                    JobSchedule aGoods = new JobSchedule();
                    JSONObject goodsObj = goodsListObj.optJSONObject(i);
                    aGoods.goodsId = goodsObj.optString("goods_id");
                    aGoods.goodsPrice = goodsObj.optString("goods_price");
                    aGoods.goodsName = goodsObj.optString("goods_name");
                    // For example, "red:L" becomes {"red", "L"}; a missing key gives "", which
                    // splits into one empty value.
                    aGoods.attrValues = goodsObj.optString("attr_val_list").split(":");
                    aGoods.priceByPeriod = new HashMap();



                    JSONArray first_pay = goodsObj.optJSONArray("first_pay");
                    aGoods.isJob = goodsObj.optString("is_job");

                    aGoods.jobDaysByPeriod = new HashMap();
                    // Only goods whose is_job is "1" get job-day ranges, keyed by period text;
                    // other goods keep an empty map.
                    if (aGoods.isJob.equals("1")) {
                        JSONArray date_range = goodsObj.optJSONArray("jobs");
                        for (int j = 0; j < date_range.length(); j++) {
                            Dimensions dimensions = new Dimensions();
                            JSONObject period_rangeObj = date_range.optJSONObject(j);
                            dimensions.depth = period_rangeObj.optInt("default");//默认值
                            dimensions.width = period_rangeObj.optInt("max");//最大值
                            dimensions.height = period_rangeObj.optInt("min");//最小值
                            aGoods.jobDaysByPeriod.put(
                                    period_rangeObj.optString("period")
                                    , dimensions);
                        }
                    }

                    // 构建"首付款数据"
                    aGoods.downPaymentTenths = new ArrayList();
                    for (int z = 0; z < first_pay.length(); z++) {
                        // Integer division drops the last digit: 35 becomes 3, and 9 becomes 0.
                        int minPay = first_pay.optInt(z) / 10;
                        aGoods.downPaymentTenths.add(minPay);
                    }


                    // Prices stay strings, keyed by the period text given in period_price.
                    JSONArray period_prices = goodsObj.optJSONArray("period_price");
                    for (int j = 0; j < period_prices.length(); j++) {
                        JSONObject priceObj = period_prices.getJSONObject(j);
                        //period:期数 , price:价格
                        aGoods.priceByPeriod.put(priceObj.optString("period")
                                , priceObj.optString("price"));
                    }
                    goodsArray[i] = aGoods;
                }
            }
        } catch (JSONException e) {
            // The exception is only printed. The method still returns the empty message, and
            // goodsArray holds only the entries filled before the failure.
            e.printStackTrace();
        }
        return message;
    }
}
