/*
 * Holds one E911 emergency location as plain strings and moves it between JSON and Java. The
 * public key constants are shared by parseJSONObject and getJSONObject, so a location written by
 * one can be read back by the other. parseJSONObject merges into the current state rather than
 * replacing it, so one instance can be updated from partial payloads. getFullAddress builds
 * display text from the address fields only: name, phone number, ids and country never appear in
 * it.
 */
package com.lansalor.app.e911;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for E911 emergency location
 */
public class EmergencyLocation {

    /**
     * JSON keys for both reading and writing. The id field travels under "emergencyId", not "id".
     */
    public static final String EMERGENCY_ID = "emergencyId";
    public static final String USER_ID = "userId";
    public static final String NAME = "name";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String ADDRESS1 = "address1";
    public static final String ADDRESS2 = "address2";
    public static final String POSTAL_CODE = "postalCode";
    public static final String STATE = "state";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";

    /**
     * Read from and written to the EMERGENCY_ID key.
     */
    private String id;
    private String userId;
    private String name;
    private String phoneNumber;
    private String address1;
    private String address2;
    private String postalCode;
    private String state;
    private String city;
    private String country;

    /**
     * Constructor with no params
     */
    public EmergencyLocation() {
    }

    /**
     * Constructor from json
     * @param jsonObject JSONObject object with emergency location fields
     */
    public EmergencyLocation(JSONObject jsonObject) {
        // Fields start null, so any key absent from the JSON leaves that field null.
        parseJSONObject(jsonObject);
    }

    /**
     * Fill object from json. A field missing from the json keeps its current value.
     * @param jsonObject JSONObject object with emergency location fields
     */
    public void parseJSONObject(JSONObject jsonObject) {
        // Each field is passed its own current value as the fallback. That makes parsing a merge:
        // {"city":"B"} applied to a filled location changes only city.
        id = optString(jsonObject, EMERGENCY_ID, id);
        userId = optString(jsonObject, USER_ID, userId);
        name = optString(jsonObject, NAME, name);
        phoneNumber = optString(jsonObject, PHONE_NUMBER, phoneNumber);
        address1 = optString(jsonObject, ADDRESS1, address1);
        address2 = optString(jsonObject, ADDRESS2, address2);
        postalCode = optString(jsonObject, POSTAL_CODE, postalCode);
        state = optString(jsonObject, STATE, state);
        city = optString(jsonObject, CITY, city);
        country = optString(jsonObject, COUNTRY, country);
    }

    /**
     * The isNull check stops a JSON null from overwriting the field. optString turns non-string
     * values into text, so a numeric postalCode 12345 becomes "12345".
     */
    private static String optString(JSONObject jsonObject, String key, String fallback) {
        return jsonObject.has(key) && !jsonObject.isNull(key) ? jsonObject.optString(key) : fallback;
    }

    /**
     * @return Location presented as json. A null field is left out of the json.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // Keys are put in a fixed order, but JSONObject does not promise to keep that order
            // when serialised.
            json.put(EMERGENCY_ID, id);
            json.put(USER_ID, userId);
            json.put(NAME, name);
            json.put(PHONE_NUMBER, phoneNumber);
            json.put(ADDRESS1, address1);
            json.put(ADDRESS2, address2);
            json.put(POSTAL_CODE, postalCode);
            json.put(STATE, state);
            json.put(CITY, city);
            json.put(COUNTRY, country);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the entries put before it are still returned.
        return json;
    }

    /**
     * @return One line address: "address1, address2, city, state postalCode"; empty parts are left out.
     */
    public String getFullAddress() {
        // Example: address1 "1 A St", address2 "", city "B", state "CA", postalCode null gives "1
        // A St, B, CA".
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(address1)) {
            parts.add(address1);
        }
        if (!TextUtils.isEmpty(address2)) {
            parts.add(address2);
        }
        if (!TextUtils.isEmpty(city)) {
            parts.add(city);
        }
        // State and postal code form one space-joined part. When both are empty the result is "",
        // and the check below skips it so no empty part or extra ", " is added.
        String statePostal = TextUtils.join(" ", notEmpty(state, postalCode));
        if (!statePostal.isEmpty()) {
            parts.add(statePostal);
        }
        // With every part empty this returns "".
        return TextUtils.join(", ", parts);
    }

    /**
     * Keeps the non-empty values in their given order. TextUtils.isEmpty drops both null and "",
     * but strings of only spaces are kept.
     */
    private static List<String> notEmpty(String... values) {
        List<String> res = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                res.add(value);
            }
        }
        return res;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
