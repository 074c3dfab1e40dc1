/*
 * Holds a user's billing and credit-card details in public fields. The fields can be set directly
 * or filled from a JSON object. That object has "creditCard" and "billing" sub-objects plus
 * top-level autoRenew and vatNumber. The JSON constructor reads keys in a fixed order and stops at
 * the first missing or wrongly typed key, printing the stack trace. Every field after that point
 * keeps its default: null, 0 or false.
 */
package com.lansalor.app.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBillingInfoModel {
    public String creditCard_Number;
    public int creditCard_Month;
    public int creditCard_Year;
    public String firstName;
    public String lastName;
    public String companyName;
    public String address1;
    public String address2;
    /**
     * Filled from the billing object's optional "address3" key, and left null when that key is
     * absent.
     */
    public String suite;
    public String city;
    public String postalCode;
    public String vatNumber;
    public String state;
    public String countryCode;
    public String email;
    public String phone;
    public boolean bisAutorenew;

    public UserBillingInfoModel() {
    }

    public UserBillingInfoModel(JSONObject jsonObj) {
        JSONObject cardInfo;
        JSONObject billingInfo;
        try {
            cardInfo = jsonObj.getJSONObject("creditCard");
            billingInfo = jsonObj.getJSONObject("billing");
            bisAutorenew = jsonObj.getBoolean("autoRenew");
            vatNumber = jsonObj.getString("vatNumber");
            creditCard_Number = cardInfo.getString("cardNumber");
            // An empty expiration value leaves the month at 0. The value is read through toString,
            // so both a JSON number and a numeric string parse; for example, "07" becomes 7.
            if (cardInfo.get("expirationMonth").toString().length() > 0) {
                creditCard_Month = Integer.parseInt(cardInfo.get("expirationMonth").toString());
            }
            // Same rule as the month: an empty year stays 0.
            if (cardInfo.get("expirationYear").toString().length() > 0) {
                creditCard_Year = Integer.parseInt(cardInfo.get("expirationYear").toString());
            }
            firstName = billingInfo.getString("firstName");
            lastName = billingInfo.getString("lastName");
            companyName = billingInfo.getString("companyName");
            address1 = billingInfo.getString("address1");
            address2 = billingInfo.getString("address2");
            // address3 is the only optional key; every other key read here must be present or
            // parsing stops.
            if (billingInfo.has("address3")) {
                suite = billingInfo.getString("address3");
            }
            city = billingInfo.getString("city");
            state = billingInfo.getString("state");
            postalCode = billingInfo.getString("postalCode");
            countryCode = billingInfo.getString("countryCode");
            email = billingInfo.getString("email");
            phone = billingInfo.getString("phone");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
