package com.lansalor.devices.utils;

import java.util.EventObject;

/**
 * The Class DataModelEvent: Sets the data and returns information about the event. 
 */
public class DataModelEventClass extends EventObject {

	/**
	 * Enum ChangeType: Contains the list of data change types.
	 */
	public enum ChangeType {
		 BASESTATION_CHANGE,CAMERA_CHANGE, SUBSCRIPTION_CHANGE, MODE_CHANGE,REFRESH_SELECTION, SIREN_CHANGE, SETTINGS_UPDATE, DEVICES_ADDED, DEVICES_REFRESHED,LOGIN_FINISHED, AUTOMATION_REFRESHED, TRACKED_GEOLOCATIONS_CHANGE, LOCATION_PERMISSION_CHANGED, E911_CALL_STATE_CHANGED,E911_LOCATION_CHANGED, CAPABILITIES_REFRESHED, ARLO_SMART_FEATURES_CHANGED
	}

	/**
	 * EventObject is Serializable. Changing this value makes earlier serialized instances fail to
	 * load, and the inherited source field is transient, so it is not restored.
	 */
	private static final long serialVersionUID = 3848566731844547755L;

	private ChangeType eventType;
	/**
	 * Both IDs default to an empty string, so an event built without them returns "" rather than
	 * null. The other constructors store whatever is passed, null included.
	 */
	private String deviceID = "";
	private String locationId = "";


	/**
	 *  This method sets the event type.
	 * @param changeType the type of change
	 */
	public DataModelEventClass(ChangeType changeType) {
		// EventObject rejects a null source with IllegalArgumentException, so every constructor
		// fails on a null change type before any field is set.
		super(changeType);
		this.eventType = changeType;
		
	}
	
	
	/**
	 * This method sets the Device ID along with the event type.
	 * @param type the type of change
	 * @param uniqueID the device ID
	 */
	public DataModelEventClass(ChangeType type,String uniqueID) {
		super(type);
		this.eventType = type;
		this.deviceID = uniqueID;
	}


	/**
	 * Get the event type.
	 * @return the type of change
	 */
	public ChangeType getEventType() {
		return eventType;
	}


	/**
	 * Get the device Id.
	 * @return the device ID
	 */
	public String getDeviceID() {
		return deviceID;
	}


	/**
	 * Get the location Id.
	 * @return the location ID
	 */
	public String getLocationId() {
		return locationId;
	}


	/**
	 *  This method sets the Device ID along with the event type and Location Id.
	 * @param type the type of change
	 * @param uniqueID the device ID
	 * @param locationId the location ID
	 */
	public DataModelEventClass(ChangeType type,String uniqueID,String locationId) {
		super(type);
		this.eventType = type;
		this.deviceID = uniqueID;
		this.locationId = locationId;
	}

	
	

}
