/*
 * Reads the order-address reply. parseAddress checks the status through the inherited
 * ResponseParser. Only when that yields an empty string does it copy the fields of the "data"
 * object into a new JobSummary, which getAddress returns. parseStatus2 reads the numeric status on
 * its own.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import com.meltavex.stage.commodity.model.JobSummary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the order-address reply into a JobSummary that holds the address.
 */
public class OrderAddressParser extends ResponseParser
{
    /**
     * Null until a parseAddress call succeeds with a data object; a later failed parse leaves the
     * earlier value in place.
     */
    private JobSummary address;
    
    public JobSummary getAddress() {
        return this.address;
    }
    
    @Override
    public String parseStatus(final String result) {
        return super.parseStatus(result);
    }
    
    /**
     * Returns the numeric "status" field. If result is not valid JSON, jsonResult stays empty and
     * optInt returns 0, as for a missing field.
     */
    public int parseStatus2(final String result) {
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult = new JSONObject(result);
        }
        catch (JSONException e2) {
            e2.printStackTrace();
        }
        final int status = jsonResult.optInt("status");
        return status;
    }
    
    public String parseAddress(final String result) {
        final String errorInfo = this.parseStatus(result);
        // An empty error string means success; any other value is returned as it is and address is
        // left unchanged.
        if (errorInfo.equals("")) {
            try {
                final JSONObject jsonResult = new JSONObject(result);
                final JSONObject jsonObject = jsonResult.optJSONObject("data");
                // A reply with no object under "data" leaves address as it was.
                if (jsonObject != null) {
                    this.address = new JobSummary();
                    // Missing keys become "".
                    this.address.dormAddress = jsonObject.optString("dorm_address");
                    this.address.name = jsonObject.optString("name");
                    this.address.phone = jsonObject.optString("phone");
                    this.address.schoolId = jsonObject.optString("school_id");
                    this.address.detailAddress = jsonObject.optString("detail_address");
                    this.address.identity = jsonObject.optString("identity");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return errorInfo;
    }
}
