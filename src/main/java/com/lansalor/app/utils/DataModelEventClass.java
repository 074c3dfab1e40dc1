/*
 * Describes a change in the data model as an event whose source and type are the same ChangeType
 * value, optionally tagged with a device ID and a location ID. Listeners tell changes apart
 * through getEventType and, for device-specific changes, getDeviceID.
 */
package com.lansalor.app.utils;

import java.util.EventObject;

public class DataModelEventClass extends EventObject {
    // Event Types:
    public enum ChangeType {
        BASESTATION_CHANGE,
        CAMERA_CHANGE,
        SUBSCRIPTION_CHANGE,
        MODE_CHANGE,
        REFRESH_SELECTION,
        SIREN_CHANGE,
        SETTINGS_UPDATE,
        DEVICES_ADDED,
        DEVICES_REFRESHED,
        LOGIN_FINISHED,
        AUTOMATION_REFRESHED,
        TRACKED_GEOLOCATIONS_CHANGE,
        LOCATION_PERMISSION_CHANGED,
        E911_CALL_STATE_CHANGED,
        E911_LOCATION_CHANGED,
        CAPABILITIES_REFRESHED,
        ARLO_SMART_FEATURES_CHANGED,
    }


    private static final long serialVersionUID = 3848566731844547755L;
    private ChangeType eventType;
    /**
     * Defaults to empty so events built with the one-argument constructor return an empty string
     * rather than null from getDeviceID.
     */
    private String deviceID = "";
    private String locationId = "";


    public DataModelEventClass(ChangeType t) {
        // EventObject rejects a null source, so a null change type throws here; the type doubles
        // as the source, making getSource and getEventType return the same value.
        super(t);
        eventType = t;
    }

    public DataModelEventClass(ChangeType eventType, String deviceID) {
        super(eventType);
        this.eventType = eventType;
        this.deviceID = deviceID;
    }

    public DataModelEventClass(ChangeType eventType, String deviceID, String locationId) {
        super(eventType);
        this.eventType = eventType;
        this.deviceID = deviceID;
        this.locationId = locationId;
    }

    public ChangeType getEventType() {
        return eventType;
    }

    public String getDeviceID() {

        return deviceID;
    }

}
