/*
 * Parses several bill and repayment JSON replies into model objects kept in fields, one field per
 * kind of reply, each read back by its own getter. Every parse method first passes the raw text to
 * parseStatus. Only an empty result counts as success, and that same string is what the method
 * returns. On success the method builds a fresh model from the data member, and a reply without
 * one leaves the earlier value. Field names do not match getter names: getCreditSummary, for
 * example, returns billDetail, which parseCreditSummary fills.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillRepository extends ResponseParser {
    /**
     * Each field here stays null until its parse method stores a value, or until setBillDetail
     * does so for contractDetail.
     */
    private com.meltavex.stage.commodity.model.PriceInfo firstBillGoods;
    /**
     * Filled by parseCreditSummary and returned by getCreditSummary.
     */
    private com.meltavex.stage.my.model.RouteStats billDetail;
    /**
     * Filled by parseBillDetail or setBillDetail and returned by getBillDetail.
     */
    private com.meltavex.stage.my.model.ProductInfo contractDetail;
    /**
     * Filled by parseContractDetail and returned by getContractDetail.
     */
    private com.meltavex.stage.my.model.BillingDetail contractDetail2;
    /**
     * Raw list holding the Quota objects built by parseRepaymentPlans.
     */
    private List repaymentPlans;
    /**
     * Filled by parseLateFeeInfo and returned by getLateFeeInfo.
     */
    private com.meltavex.stage.my.model.GeoPoint2 creditSummary;
    /**
     * Filled by parseMonthlyBill and returned by getMonthlyBill.
     */
    private com.meltavex.stage.my.model.OrderDetail lateFeeInfo;
    /**
     * Raw list holding the Allowance objects built by parseRepaymentSchedule.
     */
    private List repaymentSchedule;

    public BillRepository() {
    }

    public com.meltavex.stage.commodity.model.PriceInfo getFirstBillGoods() {
        return firstBillGoods;
    }

    /**
     * Maps the first-bill reply into a new PriceInfo. business_no goes to currency, first_price to
     * amount, goods_name to unit, img_path to maxPrice and first_bill_no to minPrice. amount is 0
     * when first_price is absent or not a number, and a numeric string such as "99.5" is converted
     * to 99.5.
     */
    public String parseFirstBillGoods(String jsonStr) {
        String res = parseStatus(jsonStr);
        // Any non-empty status is the error text passed back to the caller, and no field changes.
        // The same rule holds in every parse method below.
        if (res.equals("")) {
            try {
                JSONObject result = new JSONObject(jsonStr);
                if (result != null) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        firstBillGoods = new com.meltavex.stage.commodity.model.PriceInfo();
                        firstBillGoods.currency = data.optString("business_no");
                        firstBillGoods.amount = data.optDouble("first_price", 0);
                        firstBillGoods.unit = data.optString("goods_name");
                        firstBillGoods.maxPrice = data.optString("img_path");
                        firstBillGoods.minPrice = data.optString("first_bill_no");
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON makes the JSONObject constructor throw before any field is
                // assigned, and here it is only printed. res is still empty, so the caller sees
                // success while firstBillGoods keeps its earlier value. The other parse methods in
                // this class behave the same way.
                e.printStackTrace();
            }
        }
        return res;
    }

    public com.meltavex.stage.my.model.ProductInfo getBillDetail() {
        return contractDetail;
    }

    /**
     * Lets a caller store a record directly. getBillDetail returns it until a successful
     * parseBillDetail with a data object replaces it.
     */
    public void setBillDetail(com.meltavex.stage.my.model.ProductInfo detail) {
        this.contractDetail = detail;
    }

    /**
     * Reads only business_no, img_path and goods_name into a new ProductInfo. All other
     * ProductInfo fields keep whatever a new instance starts with.
     */
    public String parseBillDetail(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                if (object != null) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        contractDetail = new com.meltavex.stage.my.model.ProductInfo();
                        contractDetail.businessNo = data.optString("business_no");
                        contractDetail.imgPath = data.optString("img_path");
                        contractDetail.goodsName = data.optString("goods_name");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public com.meltavex.stage.my.model.GeoPoint2 getLateFeeInfo() {
        return creditSummary;
    }

    /**
     * Stores late_fee and repayment_money as doubles that default to 0, while more_days, rate and
     * status_msg stay strings. overdueDays here is therefore text, unlike the int read for the
     * same key by parseCreditSummary.
     */
    public String parseLateFeeInfo(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                if (object != null) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        creditSummary = new com.meltavex.stage.my.model.GeoPoint2();
                        creditSummary.lateFee = data.optDouble("late_fee", 0);
                        creditSummary.repaymentMoney = data.optDouble("repayment_money", 0);
                        creditSummary.overdueDays = data.optString("more_days");
                        creditSummary.rate = data.optString("rate");
                        creditSummary.statusMsg = data.optString("status_msg");

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public com.meltavex.stage.my.model.BillingDetail getContractDetail() {
        return contractDetail2;
    }

    /**
     * Every field of the new BillingDetail is read with optString. A number such as all_periods 12
     * arrives as the text "12", and a missing key arrives as an empty string.
     */
    public String parseContractDetail(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                if (object != null) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        contractDetail2 = new com.meltavex.stage.my.model.BillingDetail();
                        contractDetail2.allPeriods = data.optString("all_periods");
                        contractDetail2.businessNo = data.optString("business_no");
                        contractDetail2.goodsName = data.optString("goods_name");
                        contractDetail2.imgPath = data.optString("img_path");
                        contractDetail2.monthlyPrice = data.optString("monthly_price");
                        contractDetail2.nowPeriod = data.optString("now_period");
                        contractDetail2.status = data.optString("status");
                        contractDetail2.statusMsg = data.optString("status_msg");

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public List getRepaymentPlans() {
        return repaymentPlans;
    }

    /**
     * Builds one Quota per object in the top-level data array. year_month goes to name,
     * repayment_day to label, monthly_pay to amount and repayment_type to count.
     */
    public String parseRepaymentPlans(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject result = new JSONObject(jsonStr);
                if (result != null) {
                    // The list is replaced before data is checked. A successful reply without a
                    // data array therefore leaves an empty list, not the previous plans.
                    repaymentPlans = new ArrayList();
                    JSONArray data = result.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.optJSONObject(i);
                            // Entries that are not JSON objects are skipped, so the list can be
                            // shorter than data.
                            if (jsonObject != null) {
                                com.meltavex.stage.my.model.Quota model = new com.meltavex.stage.my.model.Quota();
                                model.name = jsonObject.optString("year_month");
                                model.label = jsonObject.optString("repayment_day");
                                // A string value such as "120.5" is converted to 120.5, and a
                                // value that is not numeric gives 0.
                                model.amount = jsonObject.optDouble("monthly_pay", 0);
                                model.count = jsonObject.optInt("repayment_type", 0);
                                repaymentPlans.add(model);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Builds a new RouteStats into billDetail, which getCreditSummary reads back. Amount keys
     * default to 0.0, while more_days and status become ints that default to 0.
     */
    public String parseCreditSummary(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject result = new JSONObject(jsonStr);
                if (result != null) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        billDetail = new com.meltavex.stage.my.model.RouteStats();
                        billDetail.all = data.optDouble("all", 0);
                        billDetail.allNeed = data.optDouble("all_need", 0);
                        billDetail.credit = data.optDouble("credit", 0);
                        billDetail.monthNeed = data.optDouble("month_need", 0);

                        JSONArray jsonArray = data.optJSONArray("first_list");
                        // firstPayments is assigned only for a non-empty first_list. An empty or
                        // missing list leaves it as RouteStats starts it.
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            billDetail.firstPayments = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                // For first_list [{"business_no":"A1","first_price":99.5}, 5],
                                // only the object produces a TagItem, with label A1 and weight
                                // 99.5. The bare 5 gives null from optJSONObject and is skipped.
                                if (object != null) {
                                    com.meltavex.stage.my.model.TagItem model = new com.meltavex.stage.my.model.TagItem();
                                    model.label = object.optString("business_no");
                                    model.weight = object.optDouble("first_price", 0);
                                    billDetail.firstPayments.add(model);
                                }
                            }
                        }
                        billDetail.lateFee = data.optDouble("late_fee", 0);
                        billDetail.needPay = data.optDouble("need_pay", 0);
                        billDetail.hasPay = data.optDouble("has_pay", 0);
                        billDetail.overdueDays = data.optInt("more_days", 0);
                        billDetail.status = data.optInt("status", 0);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public com.meltavex.stage.my.model.RouteStats getCreditSummary() {
        return billDetail;
    }

    /**
     * Builds a new OrderDetail into lateFeeInfo, which getMonthlyBill reads back. The scalar keys
     * are read first, and then the bills array becomes ProductInfo items.
     */
    public String parseMonthlyBill(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject result = new JSONObject(jsonStr);
                if (result != null) {
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        lateFeeInfo = new com.meltavex.stage.my.model.OrderDetail();
                        lateFeeInfo.yearMonth = data.optString("year_month");
                        lateFeeInfo.latestPayDay = data.optString("latest_pay_day");
                        lateFeeInfo.lateFee = data.optDouble("late_fee", 0);
                        lateFeeInfo.needPay = data.optDouble("need_pay", 0);
                        lateFeeInfo.hasPay = data.optDouble("has_pay", 0);
                        lateFeeInfo.overdueDays = data.optInt("more_days", 0);
                        lateFeeInfo.lateFee = data.optDouble("late_fee", 0);
                        lateFeeInfo.status = data.optInt("status", 0);
                        lateFeeInfo.calRepaymentMoney = data.optDouble("cal_repayment_money", 0);
                        lateFeeInfo.distanceDays = data.optInt("distance_days", 0);
                        JSONArray jsonArray = data.optJSONArray("bills");
                        // As with first_list in parseCreditSummary, items is assigned only for a
                        // non-empty bills array. Otherwise it keeps the value a new OrderDetail
                        // starts with.
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            lateFeeInfo.items = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                // Non-object entries in bills are skipped. Each object maps to one
                                // ProductInfo, whose money defaults to 0.0 and whose now_period,
                                // periods and bill_id default to 0.
                                if (object != null) {
                                    com.meltavex.stage.my.model.ProductInfo productInfo = new com.meltavex.stage.my.model.ProductInfo();
                                    productInfo.typeName = object.optString("type_name");
                                    productInfo.goodsName = object.optString("goods_name");
                                    productInfo.businessNo = object.optString("business_no");
                                    productInfo.money = object.optDouble("money", 0);
                                    productInfo.nowPeriod = object.optInt("now_period", 0);
                                    productInfo.periods = object.optInt("periods", 0);
                                    productInfo.billId = object.optInt("bill_id", 0);
                                    productInfo.type = object.optString("type");
                                    productInfo.statusMsg = object.optString("status_msg");

                                    lateFeeInfo.items.add(productInfo);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public com.meltavex.stage.my.model.OrderDetail getMonthlyBill() {
        return lateFeeInfo;
    }

    /**
     * Works like parseRepaymentPlans and reads the same four keys into the same fields. Here each
     * entry becomes an Allowance, and the list is stored in repaymentSchedule.
     */
    public String parseRepaymentSchedule(String jsonStr) {
        String res = parseStatus(jsonStr);
        if (res.equals("")) {
            try {
                JSONObject result = new JSONObject(jsonStr);
                if (result != null) {
                    // Replaced before the data check, so a successful reply without a data array
                    // gives an empty schedule.
                    repaymentSchedule = new ArrayList();
                    JSONArray data = result.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.optJSONObject(i);
                            if (jsonObject != null) {
                                com.meltavex.stage.my.model.Allowance model = new com.meltavex.stage.my.model.Allowance();
                                model.name = jsonObject.optString("year_month");
                                model.label = jsonObject.optString("repayment_day");
                                model.amount = jsonObject.optDouble("monthly_pay", 0);
                                model.count = jsonObject.optInt("repayment_type", 0);
                                repaymentSchedule.add(model);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public List getRepaymentSchedule() {
        return repaymentSchedule;
    }

}
