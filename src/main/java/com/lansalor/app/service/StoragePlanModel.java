/*
 * Fills a storage plan from JSON using the same present-and-not-null check as MobilePlanModel, and
 * offers a no-argument constructor for building an instance without JSON. All reads share one try
 * block, so a JSONException stops the remaining keys and is only printed.
 */
package com.lansalor.app.service;

import org.json.JSONException;
import org.json.JSONObject;

public class StoragePlanModel 
{
	public int planId;
	public String planName;
	public String planType;
	public double createdDate;
	public String userLastModified;
	public double lastModified;
	public long expiryDate;
	public String id;
	public Double planAmount;
	public int term;
	public long maxStorage;
	public int numCamerasSupported;
	public int numNonCamerasSupported;
	public int numBaseStationsSupported;
	public String currency;
	public int numAccounts;
	public int numEmailPerMonth;
	public int numTxtMessagePerMonth;
	public int pushNotify;
	public int modes;
	public String planDescription;

  public boolean planUpgradeable  = true;
	public Integer groupNumber      = -1;
	public String groupName         = "";
	public String sStringAmount;
	public double amount;
	public StoragePlanModel sisterPlan;
	
	public StoragePlanModel() {}
	
	public StoragePlanModel(JSONObject planJson)
	{
		try
		{
			// A string amount is stripped to digits and dots before parsing, as in
			// MobilePlanModel. Here, though, a parse failure throws NumberFormatException, which
			// is not a JSONException, so it leaves the constructor.
			if (isValidField(planJson, "amount") && planJson.has("amount")){
				if(planJson.get("amount") instanceof Number ){
					amount = planJson.getDouble("amount");
				}else if ( planJson.get("amount") instanceof String){
					sStringAmount =  planJson.getString("amount");
					amount = Double.parseDouble(planJson.getString("amount").replaceAll("[^\\d.]", ""));
				}else{
					amount = 0.0;
				}				
			}
			
			if (isValidField(planJson, "createdDate")){
				createdDate =  (double) planJson.getDouble("createdDate");
			}
			
			// planId is read twice: first as text into id, then as an int into planId. A
			// non-numeric id such as "abc" makes getInt throw. That leaves planId at 0 and skips
			// every key read after it.
			if (isValidField(planJson, "planId")){
				id =  planJson.getString("planId");
			}
			
			if (isValidField(planJson, "lastModified")){
				 lastModified =  (double) planJson.getDouble("lastModified");
			}
			
			

			if (isValidField(planJson, "maxStorage")){
				 maxStorage =  (long) planJson.getLong("maxStorage");
			}
			
			if (isValidField(planJson, "planId")){
				 planId =  planJson.getInt("planId");
			}
			
			if (isValidField(planJson, "planName")){
				 planName =  planJson.getString("planName");
			}
			
			if (isValidField(planJson, "planType")){
				planType =  planJson.getString("planType");
			}
			
			if (isValidField(planJson, "term")){
				term =  planJson.getInt("term");
			}
			
			
			if (isValidField(planJson, "userLastModified")){
				 userLastModified =  planJson.getString("userLastModified");
			}

			if (isValidField(planJson, "expiryDate")){
				 expiryDate =  planJson.getLong("expiryDate");
			}
			
			if (isValidField(planJson, "planAmount")){
				 planAmount =  planJson.getDouble("planAmount");
			}
			
			// When both keys are sent, this overwrites the raw string amount stored above.
			if (isValidField(planJson, "planCurrencyAmount")){
				 sStringAmount =  planJson.getString("planCurrencyAmount");
			}
			
			if (isValidField(planJson, "planUpgradeable")){
				planUpgradeable  =  planJson.getBoolean("planUpgradeable");
			}	
			
			if (isValidField(planJson, "groupNumber")){
				 groupNumber =  planJson.getInt("groupNumber");
			}	
			
			if (isValidField(planJson, "groupName")){
				 groupName =  planJson.getString("groupName");
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same rule as MobilePlanModel.isValidField: the key must exist and must not hold JSON null.
	 */
	public boolean isValidField(JSONObject serviceJson,String fieldName){
		if(serviceJson.has(fieldName)){
			if(!serviceJson.isNull(fieldName)){
				return true;
			}
		}
		return false;
	}
}
