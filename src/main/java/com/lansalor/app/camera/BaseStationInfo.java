/*
 * Turns a JSON response listing base stations into BaseStation objects, stored by serial number in
 * the order they arrive. Both the constructor and parseAvailableBasestations read data.items. For
 * each item, hardwareId becomes the serial and device ID and is also used to derive a unique ID,
 * and deviceType is mapped to an enum. If a JSONException occurs, it is printed and the loop ends,
 * keeping the stations already parsed.
 */
package com.lansalor.app.camera;

import com.lansalor.app.devices.DeviceUniqueIdUtilsKt;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IHttpResponse.JSON_NAMES;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.logger.ArloLog;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseStationInfo implements Serializable {
	static final String TAG_LOG = BaseStationInfo.class.getName();
	
	/**
	 * Insertion order follows the response; a repeated serial replaces the earlier station but
	 * keeps its first position.
	 */
	Map<String, BaseStation> mapAvailableBasestation = new LinkedHashMap<>();
	
	public BaseStationInfo(){
		
	}
	
	public BaseStationInfo(JSONObject jResult , boolean bIsAvailableB){
		try {
			// Logs the raw items array before it is read again below.
			ArloLog.d(TAG_LOG, "" + jResult.getJSONObject(JSON_NAMES.data.name()).getJSONArray(JSON_NAMES.items.name()));
			JSONArray jArray = jResult.getJSONObject(JSON_NAMES.data.name()).getJSONArray(JSON_NAMES.items.name());
			for(int i = 0 ; i < jArray.length() ; i++){
				JSONObject jData = (JSONObject)jArray.get(i);
				
				BaseStation baseStation = new BaseStation();
				baseStation.setXCloudId(jData.getString(JSON_NAMES._id.name()));
				String serial = jData.getString(JSON_NAMES.hardwareId.name());
				baseStation.setSerialNumber(serial);
				baseStation.setDeviceId(serial);
				baseStation.setUniqueId(DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(serial));

				baseStation.setRegistrationToken(jData.getString(JSON_NAMES.registrationToken.name()));
				baseStation.setModelId(jData.getString(JSON_NAMES.model.name()));
				// The constructor marks every parsed station as owned, which
				// parseAvailableBasestations does not do.
				baseStation.setUserRole(USER_ROLE.OWNER);
				
				baseStation.setDeviceType(getDeviceTypeFromJSON(jData));
				// extract discovery data from device's json object
				if (jData.has("discoveryData")) {
					baseStation.parseDiscoveryData(jData.getString("discoveryData"));
				}
				mapAvailableBasestation.put(baseStation.getSerialNumber(), baseStation);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	public void parseAvailableBasestations(JSONObject jResult){
		try {
			// If data or items is missing, the exception is thrown before the clear, so the
			// previous stations remain.
			JSONArray jArray = jResult.getJSONObject(JSON_NAMES.data.name()).getJSONArray(JSON_NAMES.items.name());
			
			mapAvailableBasestation.clear();
			for(int i = 0 ; i < jArray.length() ; i++){
				JSONObject jData = (JSONObject)jArray.get(i);
				
				BaseStation baseStation = new BaseStation();
				// The cloud _id is used as the device name as well as the cloud ID.
				baseStation.setDeviceName(jData.getString(JSON_NAMES._id.name()));
				baseStation.setXCloudId(jData.getString(JSON_NAMES._id.name()));
				String serial = jData.getString(JSON_NAMES.hardwareId.name());
				baseStation.setSerialNumber(serial);
				baseStation.setDeviceId(serial);
				baseStation.setUniqueId(DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(serial));
				baseStation.setRegistrationToken(jData.getString(JSON_NAMES.registrationToken.name()));
				baseStation.setModelId(jData.getString(JSON_NAMES.model.name()));
				
				baseStation.setDeviceType(getDeviceTypeFromJSON(jData));
				// extract discovery data from device's json object
				if (jData.has("discoveryData")) {
					baseStation.parseDiscoveryData(jData.getString("discoveryData"));
				}
				mapAvailableBasestation.put(baseStation.getSerialNumber(), baseStation);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public BaseStation[] getAvailableBasestations(){
		// Returns a snapshot array, so later changes to the map do not change an array already
		// handed out.
		synchronized (mapAvailableBasestation) {
			return mapAvailableBasestation.values().toArray(new BaseStation[]{});
		}
	}
	
	/**
	 * Matches case-insensitively, and "routerOrbi" maps to orbi; an absent or unrecognized
	 * deviceType, or a read error, returns null.
	 */
	public DEVICE_TYPE getDeviceTypeFromJSON(JSONObject jObj) {
		try {
			if (jObj.has(JSON_NAMES.deviceType.name())) {
				String deviceType = jObj.getString(JSON_NAMES.deviceType.name());
				if(deviceType.equalsIgnoreCase("basestation")) {
					return DEVICE_TYPE.basestation;
				} else if(deviceType.equalsIgnoreCase("routerM1")) {
					return DEVICE_TYPE.routerM1;
				} else if(deviceType.equalsIgnoreCase("routerOrbi")) {
					return DEVICE_TYPE.orbi;
				} else if(deviceType.equalsIgnoreCase("doorbell")) {
					return DEVICE_TYPE.doorbell;
				}
			}
		} catch (Exception e) {
			ArloLog.d("APD", e.getMessage());
		}
		return null;
	}
}
