/*
 * Builds one plan's limits, dates, price and feature flags from a JSON object using the org.json
 * opt getters, so a missing key falls back to a default instead of throwing. The defaults are null
 * for strings, -1 for numbers and false for booleans. A -1 count or date therefore means the key
 * was not sent. The constructor assigns every field, so the declared initializers never survive
 * construction.
 */
package com.lansalor.app.service;

import org.json.JSONObject;

public class AnalyticsPlanModel
{
  public String  planId;
  public String  planName;
  public String  planType;
  public int     maxBaseStations;
  public int     maxCameras;
  public int     maxStorage;
  public int     numPushNotify;
  public int     maxSmartHomeModes;
  public int     maxAccounts;
  public int     groupNumber      = -1;
  public String  groupName        = "";
  public long    createdDate;
  public long    lastModified;
  public long    expiryDate;
  public long    billingDate;
  public int     term;
  public double  planAmount;
  public String  plansTotalCurrencyAmount;
  public String  planCurrencyAmount;
  public int     libraryAccessExpiry;
  public int     cvrAccessAxpiry;
  public boolean sharing;
  public boolean schedule;
  public int     sharingExpiry;
  public int     scheduleExpiry;
  public String  display;
  public boolean isBusiness;
  public boolean planUpgradeable = true;

  public AnalyticsPlanModel(JSONObject jsonObj)
  {
    planId = jsonObj.optString("planId", null);
    planName = jsonObj.optString("planName", null);
    planType = jsonObj.optString("planType", null);

    maxBaseStations = jsonObj.optInt("maxBaseStations", -1);
    maxCameras = jsonObj.optInt("maxCameras", -1);
    numPushNotify = jsonObj.optInt("numPushNotify", -1);
    maxSmartHomeModes = jsonObj.optInt("maxSmartHomeModes", -1);
    maxAccounts = jsonObj.optInt("maxAccounts", -1);
    maxStorage = jsonObj.optInt("maxStorage", -1);

    groupNumber = jsonObj.optInt("groupNumber", -1);
    // The declared empty string is replaced here, so an absent groupName leaves the field null
    // rather than "".
    groupName = jsonObj.optString("groupName", null);
    createdDate = jsonObj.optLong("createdDate", -1);
    lastModified = jsonObj.optLong("lastModified", -1);
    expiryDate = jsonObj.optLong("expiryDate", -1);
    billingDate = jsonObj.optLong("billingDate", -1);

    term = jsonObj.optInt("term", -1);
    // An absent planAmount becomes -1.0, which callers cannot tell apart from a sent value of -1.
    planAmount = jsonObj.optDouble("planAmount", -1);
    plansTotalCurrencyAmount = jsonObj.optString("plansTotalCurrencyAmount", null);
    planCurrencyAmount = jsonObj.optString("planCurrencyAmount", null);
    // The field starts as true, but this fallback makes an absent key false, so the initializer
    // has no effect after construction.
    planUpgradeable = jsonObj.optBoolean("planUpgradeable", false);
    libraryAccessExpiry = jsonObj.optInt("libraryAccessExpiry", -1);
    cvrAccessAxpiry = jsonObj.optInt("cvrAccessAxpiry", -1);
    sharing = jsonObj.optBoolean("sharing", false);
    schedule = jsonObj.optBoolean("schedule", false);
    sharingExpiry = jsonObj.optInt("sharingExpiry", -1);
    scheduleExpiry = jsonObj.optInt("scheduleExpiry", -1);
    display = jsonObj.optString("display", null);
    isBusiness = jsonObj.optBoolean("isBusiness", false);
  }
}
