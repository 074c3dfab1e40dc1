/*
 * Realm record remembering a stream mode per user and device, stored as the enum constant's name
 * in a string and converted back on read. It has no primary key, so rows are not unique per user
 * or device.
 */
package com.lansalor.app.Database;

import com.lansalor.devices.capabilities.DeviceCapabilities;

import io.realm.RealmObject;

@Deprecated
public class DatabaseModelQuickStreamData extends RealmObject {

    private String userId;
    private String deviceId;
    private String modeString;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModeString() {
        return modeString;
    }

    public void setModeString(String modeString) {
        this.modeString = modeString;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException if the stored string matches no constant, and
     * NullPointerException if it is null, as before any mode is set.
     */
    public DeviceCapabilities.AutoStreamOption getQuickStreamMode() {
        return DeviceCapabilities.AutoStreamOption.valueOf(modeString);
    }

    /**
     * Stores name() rather than ordinal, so reordering constants keeps saved rows readable;
     * passing null throws NullPointerException.
     */
    public void setQuickStreamMode(DeviceCapabilities.AutoStreamOption autoStreamOption) {
        this.modeString = autoStreamOption.name();
    }
}
