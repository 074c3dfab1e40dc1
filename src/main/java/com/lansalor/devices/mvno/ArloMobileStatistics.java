/*
 * Holds a mobile data plan's statistics read from JSON: usage, capacity, percent used, plan
 * minutes, days to expiry and the SIM, device and plan identifiers. parseJsonObject can be called
 * again on the same object to update it, because each missing key keeps the field's current value.
 * parseThresholdJsonObject then refreshes only usage and percent, and it relies on planCapacity
 * already being set.
 */
package com.lansalor.devices.mvno;

import org.json.JSONException;
import org.json.JSONObject;

public class ArloMobileStatistics {

    private int daysForExpiry;
    private long usage;
    private long planCapacity;
    private int percentUsed;
    private String uniqueId;
    private String iccId;
    private String imeiId;
    private String planId;
    private int planMinutes;

    public ArloMobileStatistics(JSONObject jsonObject) {
        parseJsonObject(jsonObject);
    }

    public void parseJsonObject(JSONObject jsonObject) {
        // The current field value is the fallback, so a missing key leaves the field unchanged; on
        // the first call from the constructor that means 0 or null.
        usage = jsonObject.optLong("usage", usage);
        planCapacity = jsonObject.optLong("planCapacity", planCapacity);
        percentUsed = jsonObject.optInt("percentUsed", percentUsed);
        uniqueId = jsonObject.optString("uniqueId", uniqueId);
        iccId = jsonObject.optString("iccId", iccId);
        imeiId = jsonObject.optString("imeiId", imeiId);
        planId = jsonObject.optString("planId", planId);
        // The JSON key is "totalPlanMins", not the field name.
        planMinutes = jsonObject.optInt("totalPlanMins", planMinutes);
        daysForExpiry = jsonObject.optInt("daysForExpiry", daysForExpiry);
    }

    public void parseThresholdJsonObject(JSONObject object) {
        int percentage = -1;
        // -1 serves as the "absent" marker, and a threshold percentage takes precedence over
        // ptd_usage when both are present.
        if((percentage = object.optInt("usage_threshold",-1)) != -1) {
            percentUsed = percentage;
            // Multiplying before dividing keeps precision in integer arithmetic, e.g. capacity
            // 2048 and threshold 25 give 2048 * 25 / 100 = 512.
            usage = planCapacity * percentage / 100;
        } else if (object.has("ptd_usage")) {
            try {
                // Usage arrives in bytes and is stored in megabytes
                usage = object.getLong("ptd_usage") / 1024 / 1024;
                // The percentage uses the megabyte value and is capped at 100, e.g. ptd_usage
                // 1073741824 gives 1024 MB, and with capacity 2048 that is 50.
                percentUsed = Math.min((int) (usage / (double)planCapacity * 100), 100);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setUsage(long usage) {
        this.usage = usage;
    }

    public void setPlanCapacity(long planCapacity) {
        this.planCapacity = planCapacity;
    }

    public void setPercentUsed(int percentUsed) {
        this.percentUsed = percentUsed;
    }

    public long getUsage() {
        return usage;
    }

    public long getCapacity() {
        return planCapacity;
    }

    public int getPercentUsed() {
        return percentUsed;
    }

    public long getRemainingData() {
        // Goes negative when usage is above capacity.
        return planCapacity - usage;
    }

    public int getUsageMinutes() {
        // Rounds to the nearest minute, e.g. 30 percent of 200 minutes gives 60.0, which becomes
        // 60.
        return Math.round((float) percentUsed * planMinutes / 100f);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getIccId() {
        return iccId;
    }

    public String getImeiId() {
        return imeiId;
    }

    public String getPlanId() {
        return planId;
    }

    public int getPlanMinutes() {
        return planMinutes;
    }

    public void setPlanMinutes(int planMinutes) {
        this.planMinutes = planMinutes;
    }

    public int getDaysForExpiry() {
        return daysForExpiry;
    }

    public void setDaysForExpiry(int daysForExpiry) {
        this.daysForExpiry = daysForExpiry;
    }
}
