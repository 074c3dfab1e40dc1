/*
 * Realm record of a stream's state and an always-listening flag for one user and device. The state
 * is kept as an enum name string that getState and setState map to and from StreamModel.State, and
 * there is no primary key.
 */
package com.lansalor.app.Database;

import com.lansalor.app.stream.StreamModel;

import io.realm.RealmObject;

@Deprecated
public class DatabaseModelStream extends RealmObject {

    private String userId;
    private String deviceId;
    private String stateString;
    private boolean isAlwaysListening;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }

    /**
     * Throws IllegalArgumentException for a name with no matching constant and
     * NullPointerException when no state string was ever stored.
     */
    public StreamModel.State getState() {
        return StreamModel.State.valueOf(stateString);
    }

    /**
     * Writes name(), so renaming a constant later makes rows saved earlier fail in getState.
     */
    public void setState(StreamModel.State state) {
        this.stateString = state.name();
    }

    public boolean isAlwaysListening() {
        return isAlwaysListening;
    }

    public void setAlwaysListening(boolean alwaysListening) {
        isAlwaysListening = alwaysListening;
    }
}
