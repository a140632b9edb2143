package com.meltavex.stage.commodity.model;

/**
 * Lazily created singleton with no synchronization, so getInstance should be called from a single
 * thread.
 */
public class JobSessionManager {

    private static JobSessionManager instance;

    private int pageIndex = 0;
    /**
     * lastValue is static, so reset does not clear it.
     */
    public static String lastValue;
    private String region;
    private String sessionId;
    private String deviceId;
    private String userId;
    private String token;
    private JobSchedule result;

    public static JobSessionManager getInstance() {

        if (instance == null) {
            instance = new JobSessionManager();
        }
        return instance;
    }

    /**
     * After reset, the next getInstance returns a fresh instance with every field cleared.
     * References already held keep the old state.
     */
    public static void reset() {

        instance = null;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setResult(JobSchedule result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public JobSchedule getResult() {
        return result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRegion() {

        // Only region is normalized, with null becoming "". The other getters can return null.
        if (region == null) {
            return "";
        }
        return region;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

}
