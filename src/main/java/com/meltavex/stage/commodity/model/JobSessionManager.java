/*
 * Holds the choices of one job order flow in a single lazily created instance. getInstance creates
 * the instance on first use and returns the same one after that. reset drops it, so the next
 * getInstance starts from the field defaults: jobDays 0 and null strings and selection. Callers
 * must store values with the setters before reading them back, and only getRegion turns a null
 * into "".
 */
package com.meltavex.stage.commodity.model;

public class JobSessionManager {

    /**
     * Set only by getInstance and cleared only by reset.
     */
    private static JobSessionManager instance;

    private int jobDays = 0;
    /**
     * Static and public, so reset does not clear it and any class can overwrite it.
     */
    public static String lastValue;
    private String region;
    private String period;
    private String goodsImageUrl;
    private String downPayment;
    private String downPaymentTenths;
    private JobSchedule selectedGoods;

    public static JobSessionManager getInstance() {

        if (instance == null) {
            instance = new JobSessionManager();
        }
        return instance;
    }

    /**
     * Callers that still hold the old instance keep their reference; only later getInstance calls
     * see the new one.
     */
    public static void reset() {

        instance = null;
    }

    public void setJobDays(int jobDays) {
        this.jobDays = jobDays;
    }

    public void setSelectedGoods(JobSchedule selectedGoods) {
        this.selectedGoods = selectedGoods;
    }

    public void setDownPaymentTenths(String downPaymentTenths) {
        this.downPaymentTenths = downPaymentTenths;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public JobSchedule getSelectedGoods() {
        return selectedGoods;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDownPaymentTenths() {
        return downPaymentTenths;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getRegion() {

        // A region that was never set reads as "" rather than null.
        if (region == null) {
            return "";
        }
        return region;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }

    public String getPeriod() {
        return period;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public int getJobDays() {
        return jobDays;
    }

}
