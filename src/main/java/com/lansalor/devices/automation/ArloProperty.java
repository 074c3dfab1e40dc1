/*
 * Holds one typed automation setting, such as a flag, number, string or JSON value, named by a
 * Property key, and turns a JSON object into a map of such settings. The static propertyDataTypes
 * table fixes how each key's value is read. parseIntoDataStructure walks that table, stores each
 * present value in one untyped field and, for a few keys, also builds children, either by
 * recursing or by parsing per-device actions through ArloRule. The typed getters return null
 * whenever the stored value has another type, and matches separates leaf settings from nested
 * ones.
 */
package com.lansalor.devices.automation;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.automation.ArloAction.ActionType;
import com.lansalor.logger.ArloLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArloProperty extends ArloPropertyHolder {
	private static String TAG_LOG = "ArloProperty";
	public enum PropertyDataType {ArloString,ArloBoolean,ArloInteger,ArloJSONObject,ArloJSONArray};

	enum StopCondition {fixedTime,motionStop};
	
	/**
	 * Lookup table read by parseIntoDataStructure: only keys listed here are parsed, and the
	 * listed type decides which JSON getter runs. Property values without an entry, motionStop and
	 * white, are never read from JSON. The map is public and mutable, so any added entry changes
	 * parsing for every caller.
	 */
	public static final HashMap<Property,PropertyDataType> propertyDataTypes = new HashMap<ArloProperty.Property,PropertyDataType>();
	
	public enum Property {
		id,sensitivity,name,enabled,deviceId,
		stopCondition,motionStop,fixedTime,sirenState,duration,pattern,volume,recipients,
		type,startTime,days,startActions,endActions,enableModes,disableModes,enableScenes,disableScenes,
		deviceActions,colorMode,white,multi,single,color1,color2,color3,cycle,flash,brightness,lampState,
		sirenAlert,sendEmail,recordSnapshot,recordVideo,lightOn,pushNotification,
		trackId, playbackDuration, zones, floodlight, floodlightOn
	};

	private Property propertyKey;
	/**
	 * Single slot for the value; each setter replaces it whatever the earlier type was, and the
	 * getters test the runtime type instead of tracking which setter ran.
	 */
	private Object propertyValue = null;
	/**
	 * Device id to that device's actions by type, filled while parsing the deviceActions key or
	 * through addDeviceActionsForDeviceId; the getter returns this live map.
	 */
	private HashMap<String,HashMap<ActionType, ArloAction>> deviceActions = new HashMap<String,HashMap<ArloAction.ActionType,ArloAction>>();
	
	static {
		propertyDataTypes.put(Property.id, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.sensitivity, PropertyDataType.ArloInteger);
		propertyDataTypes.put(Property.name, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.enabled, PropertyDataType.ArloBoolean);
		propertyDataTypes.put(Property.deviceId, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.stopCondition, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.fixedTime, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.sirenState, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.duration, PropertyDataType.ArloInteger);
		propertyDataTypes.put(Property.pattern, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.volume, PropertyDataType.ArloInteger);
		propertyDataTypes.put(Property.recipients, PropertyDataType.ArloJSONArray);
		propertyDataTypes.put(Property.type, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.startTime, PropertyDataType.ArloInteger);
		propertyDataTypes.put(Property.days, PropertyDataType.ArloJSONArray);
		propertyDataTypes.put(Property.startActions, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.endActions, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.enableModes, PropertyDataType.ArloJSONArray);
		propertyDataTypes.put(Property.disableModes, PropertyDataType.ArloJSONArray);
		propertyDataTypes.put(Property.enableScenes, PropertyDataType.ArloJSONArray);
		propertyDataTypes.put(Property.disableScenes, PropertyDataType.ArloJSONArray);
		propertyDataTypes.put(Property.deviceActions, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.colorMode, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.multi, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.single, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.color1, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.color2, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.color3, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.cycle, PropertyDataType.ArloInteger);
		propertyDataTypes.put(Property.flash, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.brightness, PropertyDataType.ArloInteger);
		propertyDataTypes.put(Property.lampState, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.sirenAlert, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.sendEmail, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.recordSnapshot, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.recordVideo, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.lightOn, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.pushNotification, PropertyDataType.ArloJSONObject);
		propertyDataTypes.put(Property.trackId, PropertyDataType.ArloString);
		propertyDataTypes.put(Property.playbackDuration, PropertyDataType.ArloInteger);
		propertyDataTypes.put(Property.zones, PropertyDataType.ArloJSONArray);
		propertyDataTypes.put(Property.floodlight, PropertyDataType.ArloBoolean);
		propertyDataTypes.put(Property.floodlightOn, PropertyDataType.ArloJSONObject);
	}
	
	
    public ArloProperty(Property propertyKey) {
		super();
		this.propertyKey = propertyKey;
	}

	public Property getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyKey(Property propertyKey) {
		this.propertyKey = propertyKey;
	}

	public HashMap<String,HashMap<ActionType, ArloAction>> getDeviceActions() {
		return deviceActions;
	}

	public HashMap<ActionType, ArloAction> getDeviceActionsByDeviceId(String deviceId) {
		return deviceActions.get(deviceId);
	}
	
	public void addDeviceActionsForDeviceId(String deviceId, HashMap<ActionType, ArloAction> deviceActions) {
		this.deviceActions.put(deviceId,deviceActions);
	}

	public void setDeviceActions(HashMap<String,HashMap<ActionType, ArloAction>> deviceActions) {
		this.deviceActions = deviceActions;
	}

	/**
	 * The setValue overloads pick a typed setter by the argument's static type.
	 */
	public void setValue(int intValue) {
		setInteger(intValue);
	}
	
	public void setValue(String stringValue) {
		setString(stringValue);
	}
	
	/**
	 * Unboxes the argument, so a null Boolean throws NullPointerException.
	 */
	public void setValue(Boolean value) {
		setBoolean(value.booleanValue());
	}
	
	public void setValue(JSONObject jsonValue) {
		setObject(jsonValue);
	}
	
	
	public void setString(String value) {
		propertyValue = value;
	}
	
	public void setInteger(int value) {
		try { 
	    	// Boxing to Integer is what getInteger's instanceof check expects; a number stored
	    	// through setDouble is a Double and reads back as null from getInteger.
	    	propertyValue = new Integer(value);
	    } catch (Exception e) {
            ArloLog.d("APD", e.getMessage());
	    }
	}

	public void setObject(JSONObject value) {
		try {
			propertyValue = value;
		} catch (Exception e) {
            ArloLog.d("APD", e.getMessage());
	    }
	}

	public void setArray(JSONArray value) {
		try {
			propertyValue = value;
		} catch (Exception e) {
            ArloLog.d("APD", e.getMessage());
	    }
	}
	

	public void setDouble(double value) {
		try { 
		    propertyValue  = new Double(value);
		} catch (Exception e) {
            ArloLog.d("APD", e.getMessage());
		}
	}

	public void setBoolean(boolean value) {
		try { 
		    propertyValue  = new Boolean(value);
		} catch (Exception e) {
            ArloLog.d("APD", e.getMessage());
		}
	}

	public String getString() {
		String returnValue = null;
		try { 
			if (propertyValue instanceof String)
				returnValue = (String) propertyValue;
		} catch (Exception e) {
            ArloLog.d("APD",e.getMessage());
		}
		return returnValue;
	}
	
	/**
	 * Returns null, not false, when no Boolean is stored, so a caller that unboxes the result has
	 * to rule that out first.
	 */
	public Boolean getBoolean() {
		Boolean returnValue = null;
		try { 
			if (propertyValue instanceof Boolean)
				returnValue = ((Boolean) propertyValue).booleanValue();
		} catch (Exception e) {
            ArloLog.d("APD",e.getMessage());
		}
		return returnValue;
	}
	
	public Integer getInteger() {
		Integer returnValue = null;
		try { 
			if (propertyValue instanceof Integer)
				returnValue = ((Integer) propertyValue).intValue();
		} catch (Exception e) {
            ArloLog.d("APD",e.getMessage());
		}
		return returnValue;
	}
	
	public Double getDouble() {
		Double returnValue = null;
		try { 
			if (propertyValue instanceof Double)
				returnValue = ((Double) propertyValue).doubleValue();
		} catch (Exception e) {
            ArloLog.d("APD",e.getMessage());
		}
		return returnValue;
	}
	
	public JSONObject getObject() {
		JSONObject returnValue = null;
		try { 
			if (propertyValue instanceof JSONObject)
				returnValue = (JSONObject) propertyValue;
		} catch (Exception e) {
            ArloLog.d("APD",e.getMessage());
		}
		return returnValue;
	}
	
	public JSONArray getArray() {
		JSONArray returnValue = null;
		try { 
			if (propertyValue instanceof JSONArray)
				returnValue = (JSONArray) propertyValue;
		} catch (Exception e) {
            ArloLog.d("APD",e.getMessage());
		}
		return returnValue;
	}
	
	public String getJSON() {	
		return "";
	}

	/**
	 * Each key has its own try, so one malformed value is logged and skipped while the other keys
	 * still parse; a null input fails on every key and yields an empty map. Keys are visited in
	 * HashMap order, so no parse order between keys can be relied on.
	 */
	public static HashMap<Property,ArloProperty> parseIntoDataStructure(JSONObject parseObject) {
		HashMap<Property,ArloProperty> returnValue = new HashMap<Property,ArloProperty>();
		
		for (Property property : propertyDataTypes.keySet()) {
			try {
				if (parseObject.has(property.name())) {
					PropertyDataType propertyDataType = propertyDataTypes.get(property); 
					ArloProperty arloProperty = null;
					
					if (returnValue.containsKey(property)) {
						arloProperty = returnValue.get(property);
					} else {
						arloProperty = new ArloProperty(property);
						// The entry is stored before its value is read, so if the getter below
						// throws, for example a non-array under days, the map keeps this key with
						// a null value.
						returnValue.put(property,arloProperty);
					}
					
					switch (propertyDataType) {
					case ArloBoolean:
						// optBoolean and optInt fall back to false and 0 when the value cannot be
						// coerced, so a bad flag or number is stored as that default instead of
						// being skipped.
						arloProperty.setBoolean(parseObject.optBoolean(property.name()));
						break;
					case ArloInteger:
						arloProperty.setInteger(parseObject.optInt(property.name()));
						break;
					case ArloString:
						arloProperty.setString(parseObject.getString(property.name()));
						break;
					case ArloJSONArray:
						arloProperty.setArray(parseObject.getJSONArray(property.name()));
						break;
					case ArloJSONObject:
						arloProperty.setObject(parseObject.getJSONObject(property.name()));
						// For fixedTime the whole object stays the value and its duration is also
						// copied into a child property: {"fixedTime":{"duration":10}} gives a
						// fixedTime property holding that object with a child duration of 10.
						if (property == Property.fixedTime) {
							JSONObject jsonObject = parseObject.getJSONObject(property.name());
							if (jsonObject.has(Property.duration.name())) {
								ArloProperty durationProperty = new ArloProperty(Property.duration);
								durationProperty.setInteger(jsonObject.getInt(Property.duration.name()));
								arloProperty.getProperties().put(Property.duration, durationProperty);
							}
						} else if ((property == Property.startActions) || (property == Property.endActions) || (property == Property.multi)) {
							// These three keys hold nested property sets, so the same table parses
							// them into children while the raw object also stays as the value.
							arloProperty.setProperties(parseIntoDataStructure(parseObject.getJSONObject(property.name())));
						} else if (property == Property.deviceActions) {
							JSONObject actionObject = parseObject.getJSONObject(property.name());
							// Only ids of devices currently known to DeviceUtils are looked up, so
							// entries under any other id in the JSON are ignored.
							for (ArloSmartDevice arloSmartDevice : DeviceUtils.getInstance().getDevices()) {
								if (actionObject.has(arloSmartDevice.getDeviceId())){
									HashMap<ActionType, ArloAction> deviceActions = ArloRule.parseActions(actionObject.getJSONObject(arloSmartDevice.getDeviceId()));
									arloProperty.getDeviceActions().put(arloSmartDevice.getDeviceId(), deviceActions);
								}
							}
						}
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				ArloLog.d(TAG_LOG,"APD exception while parsing property set for Arlo Automation: "+e.getMessage(),true);
			}
		}
		return returnValue;
	}

	/**
	 * Leaf properties, those with no children on either side, compare their values with equals,
	 * except JSON objects and arrays, which are compared by their text.
	 * Two null values match, a single null does not, and an Integer never equals a Double holding
	 * the same number. In every other case the inherited comparison decides.
	 */
	public boolean matches(ArloProperty newProperty) {
		if (getProperties().isEmpty() && newProperty.getProperties().isEmpty()) {
			if ((propertyValue instanceof JSONObject) || (propertyValue instanceof JSONArray)) {
				// The branch is chosen by this side's value alone; the class check keeps a
				// JSONObject from matching a JSONArray with the same text.
				return (newProperty.propertyValue != null) && (propertyValue.getClass() == newProperty.propertyValue.getClass()) && propertyValue.toString().equals(newProperty.propertyValue.toString());
			}
			return (propertyValue != null) && (newProperty.propertyValue != null) ? propertyValue.equals(newProperty.propertyValue) : (propertyValue == null) && (newProperty.propertyValue == null);
		}
		return super.matches(newProperty);
	}

	@Override
	public boolean isEmpty() {
		// Zero, false or an empty string still count as a value here; only null does.
		return (propertyValue == null) && super.isEmpty();
	}

	public void parseJSON(JSONObject jsonObject) {
	}
}
