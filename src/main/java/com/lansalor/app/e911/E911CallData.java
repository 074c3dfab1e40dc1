/*
 * Carries the details of one emergency call: the emergency id given at construction, plus the
 * coordinates, register id, IP, phone number and dial number read from a server JSON reply.
 */
package com.lansalor.app.e911;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for E911 data
 */

public class E911CallData {
    double latitude;
    double longitude;
    String emergencyId;
    String registerId;
    String ip;
    String phoneNumber;
    int dialNumber;


    public E911CallData(){}

    public E911CallData(String emergencyId) {
        this.emergencyId = emergencyId;
    }

    /**
     * Reads the keys in order and stops at the first missing or mistyped one, leaving the later
     * fields at their defaults; emergencyId is never read from the JSON.
     */
    public void parseJSONObject(JSONObject jsonObject) {
        try {
            this.latitude = jsonObject.getDouble("latitude");
            this.longitude = jsonObject.getDouble("longitude");
            this.registerId = jsonObject.getString("registerId");
            this.ip = jsonObject.getString("ip");
            this.phoneNumber = jsonObject.getString("phoneNumber");
            this.dialNumber = jsonObject.getInt("dialNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getEmergencyId() {
        return emergencyId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegisterId() {
        return registerId;
    }

    public String getIp() {
        return ip;
    }

    public int getDialNumber() {
        return dialNumber;
    }
}
