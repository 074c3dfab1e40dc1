package com.lansalor.app.e911;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for E911 friends contact
 */
public class FriendContact {


    public static final int MAX_NAME_LENGTH = 64;

    public static final String CONTACT_NAME = "contactName";
    public static final String PHONE_NUMBER = "phoneNumber";


    private String contactName;
    private String phoneNumber;

    /**
     * Constructor with fields
     * @param contactName String contact name
     * @param phoneNumber String phone number with country code
     */
    public FriendContact(String contactName, String phoneNumber) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Constructor with no params
     */
    public FriendContact() {
    }

    /**
     * Fill object from json
     * @param response JSONObject object with friend contact fields
     */
    public void parseJSONObject(JSONObject response) {
        try {
            // Fields are read in order, so a missing contact name also leaves the phone number
            // unchanged.
            this.contactName = response.getString(CONTACT_NAME);
            this.phoneNumber = response.getString(PHONE_NUMBER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @return Friend's object presented as json
     */
    public JSONObject getJSONObject() {
        // A null field is left out of the JSON, because org.json removes the key when it is put
        // with a null value.
        JSONObject json = new JSONObject();

        try {
            json.put(CONTACT_NAME, contactName);
            json.put(PHONE_NUMBER, phoneNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * @return True, if contact has phone number and name.
     */
    public boolean isEmptyContact() {
        // For example, name "Ann" with an empty number gives false.
        return !((phoneNumber == null || phoneNumber.isEmpty()) || (contactName == null || contactName.isEmpty()));
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
