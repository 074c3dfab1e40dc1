/*
 * Builds a plan from a service or plan JSON object, copying a key only when it is present and not
 * JSON null. Fields whose keys are not sent keep their Java defaults or declared initializers.
 * Several fields accept two key names, and the check that runs later wins. For example, "planName"
 * overrides "serviceName" when both are sent. All reads share one try block, so a JSONException on
 * any key stops the remaining keys, leaving their fields at defaults, and the exception is only
 * printed. The raw JSON text is captured before parsing and returned by getServiceJSON.
 */
package com.lansalor.app.service;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.DealerModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MobilePlanModel 
{
	public String planId;
	public String planName;
	public String planType;
	public int numCamerasSupported;
	public int numBaseStationsSupported;
	public long maxStorage;
	public long createdDate;
	public String userLastModified;
	public double lastModified;
	public long expiryDate;
	public Double planAmount;
	public int term;
	public String planCapacity;
	public boolean bAllowSharing;
	public boolean bAllowSchedule;
	public int maxSmartHomeModes;
  public int maxAccounts        = -1;
	public long billingDate;
	public int daysLeftForExpiry;
	public int cvrAccessExpiry;
	public boolean planUpgradeable  = false;
	public Integer groupNumber      = -1;
	public String groupName         = "";
	public String planCurrencyAmount = "";
	public int sharingExpiry = -1;
	private DealerModel dealerModel;
	public double amount;
	public String sStringAmount;
	
	/**
	 * Set before any parsing, so it holds the full input even when a later read fails.
	 */
	private String seviceJSON = null;
	
	public int dvrUnits;
	
	public MobilePlanModel(JSONObject planJson)
	{
		 seviceJSON = planJson.toString();
		try
		{
			// A numeric amount is read directly. A string amount is kept raw in sStringAmount and
			// then stripped of everything but digits and dots before parsing, so "$9.99" gives
			// 9.99 and "1,299.00" gives 1299.00. Any other type gives 0.0.
			if (isValidField(planJson, "amount")){
				if ( planJson.has("amount")){
					amount = 0.0;
					try{
						if(planJson.get("amount") instanceof Number ){
							amount = planJson.getDouble("amount");
						}else if ( planJson.get("amount") instanceof String){
							sStringAmount =  planJson.getString("amount");
							amount = Double.parseDouble(planJson.getString("amount").replaceAll("[^\\d.]", ""));
						}else{
							amount = 0.0;
						}
					}catch(Throwable t){
						ArloLog.e("parsing error", "Error Parsing amount to double");
						if(t.getMessage() != null){
							ArloLog.e("parsing error", "Error Parsing amount to double");
						}
					}
				}
				
			}
			
			if (isValidField(planJson, "planCurrencyAmount")){
				 planCurrencyAmount =  planJson.getString("planCurrencyAmount");
				 
			}
			
			// get().toString() accepts a number or a string, so an id sent as 42 becomes "42". The
			// later planName and planId checks override these service keys.
			if (isValidField(planJson, "serviceName")){
				 planName =  planJson.get("serviceName").toString();
			}
			
			if (isValidField(planJson, "serviceId")){
				planId =  planJson.get("serviceId").toString();
			}

			if (isValidField(planJson, "planName")){
				 planName =  planJson.get("planName").toString();
			}
			
			if (isValidField(planJson, "planId")){
				 planId =  planJson.get("planId").toString();
			}
			
			if (isValidField(planJson, "serviceType")){
				planType =  planJson.getString("serviceType");
			}
			
			if (isValidField(planJson, "planType")){
				planType =  planJson.getString("planType");
			}
			

			// The cast needs the stored value to be an Integer, and the later numCamerasSupported
			// key overrides this one. A Long or Double value throws ClassCastException, which the
			// JSONException handler does not catch, so it propagates out of the constructor.
			if (isValidField(planJson, "maxCameras")){
				numCamerasSupported =  (int) planJson.get("maxCameras");
			}
			
			if (isValidField(planJson, "numCamerasSupported")){
				numCamerasSupported =  (int) planJson.get("numCamerasSupported");
			}
			
			if (isValidField(planJson, "maxBaseStations")){
				 numBaseStationsSupported =  (int) planJson.get("maxBaseStations");
			}

			if (isValidField(planJson, "numBaseStationsSupported")){
				 numBaseStationsSupported =  (int) planJson.get("numBaseStationsSupported");
			}
			

			if (isValidField(planJson, "maxStorage")){
				  // The value is read as a long, matching the field, so storage above the int
				  // range is represented.
				  maxStorage = planJson.getLong("maxStorage");
			}
			
			if (isValidField(planJson, "createdDate")){
				 createdDate =  planJson.getLong("createdDate");
			}

			
			// The lastModified key is stored as text in userLastModified. The double lastModified
			// field is not assigned anywhere in this constructor.
			if (isValidField(planJson, "lastModified")){
				 userLastModified =  planJson.get("lastModified").toString();
			}
			

			if (isValidField(planJson, "expiryDate")){
				 expiryDate =  planJson.getLong("expiryDate");
			}
			
			if (isValidField(planJson, "planAmount")){
				 planAmount =  planJson.getDouble("planAmount");
			}
			
			if (isValidField(planJson, "term")){
				 term =  planJson.getInt("term");
			}
			
			// Unlike AnalyticsPlanModel, the declared default here is false, and it stays false
			// unless the key is sent.
			if (isValidField(planJson, "planUpgradeable")){
				planUpgradeable  =  planJson.getBoolean("planUpgradeable");
			}	
			
			if (isValidField(planJson, "groupNumber")){
				 groupNumber =  planJson.getInt("groupNumber");
			}	
			
			if (isValidField(planJson, "groupName")){
				 groupName =  planJson.getString("groupName");
			}	
			
      if (isValidField(planJson, "maxAccounts"))
      {
        maxAccounts = planJson.getInt("maxAccounts");
      }
      if (isValidField(planJson, "maxSmartHomeModes"))
      {
        maxSmartHomeModes = planJson.getInt("maxSmartHomeModes");
      }

			if (isValidField(planJson, "schedule")){
				bAllowSchedule =  planJson.getBoolean("schedule");
			}		

			if (isValidField(planJson, "sharing")){
				 this.bAllowSharing =  planJson.getBoolean("sharing");
			}

      if (isValidField(planJson, "sharingExpiry"))
      {
        sharingExpiry = planJson.getInt("sharingExpiry");
      }
			
			if (isValidField(planJson, "cvrAccessExpiry")){
				cvrAccessExpiry =  planJson.getInt("cvrAccessExpiry");
			}
			
			// The JSON key "units" feeds dvrUnits.
			if (isValidField(planJson, "units")){
				dvrUnits =  planJson.getInt("units");
			}
			
			
			if (isValidField(planJson, "dealer")){
				// getJSONObject throws JSONException when "dealer" is not an object. That aborts
				// planCapacity, billingDate and daysLeftForExpiry, which are read after it.
				JSONObject dealerJson = (JSONObject) planJson.getJSONObject("dealer");
				dealerModel =  new DealerModel(dealerJson);
			}
			
			if (isValidField(planJson, "planCapacity")){
				planCapacity =  planJson.getString("planCapacity");
			}
			
			if (isValidField(planJson, "billingDate")){
				billingDate =  planJson.getLong("billingDate");
			}
			
			if (isValidField(planJson, "daysLeftForExpiry")){
				daysLeftForExpiry =  planJson.getInt("daysLeftForExpiry");
			}
					
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public String getServiceJSON()
	{
		return this.seviceJSON;
	}
	
	/**
	 * Returns true only when the key exists and its value is not JSON null. For example, {"term":
	 * null} gives false, so term keeps 0.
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
