/*
 * Models a doorbell device whose state lives in the doorbell module returned by the inherited
 * getDoorbellModule. Only the connection-state getter and setter tolerate a missing module,
 * returning unavailable or doing nothing; the other accessors expect a module to exist. isOnline
 * derives purely from the connection state.
 */
package com.lansalor.app.devices.doorbell;

import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;

import org.json.JSONObject;

/**
 * Doorbell device info; connection, motion, network and power state
 * are delegated to the doorbell module.
 */
public class DoorbellInfo extends ArloSmartDevice implements NetworkStateful, PowerStateful {

    public DoorbellInfo() {
        super();
    }

    public DoorbellInfo(JSONObject json) {
        super(json);
    }

    public static final String VIDEO_DOORBELL_AP_MODEL_ID = "AVD1001A";

    public static final String VIDEO_DOORBELL_BS_MODEL_ID = "AVD1001B";

    public static final String AUDIO_DOORBELL_MODEL_ID = "AAD1001";

    public static final String WIRELESS_VIDEO_DOORBELL_BS_MODEL_ID = "AVD2001B";

    public static final String WIRELESS_VIDEO_DOORBELL_AP_MODEL_ID = "AVD2001A";

    /**
     * Expects a doorbell module, like the network, power and parent base station accessors below.
     */
    @Override
    public TriggerState getMotionState() {
        return getDoorbellModule().getMotionState();
    }

    /**
     * Returning unavailable when there is no module makes isOnline report false rather than fail.
     */
    public ConnectionState getConnectionState() {
        DoorbellModule doorbellModule = getDoorbellModule();
        if (doorbellModule != null) {
            return doorbellModule.getConnectionState();
        }
        return ConnectionState.unavailable;
    }

    /**
     * Without a module the new state is dropped, and getConnectionState keeps reporting
     * unavailable.
     */
    public void setConnectionState(ConnectionState connectionState) {
        DoorbellModule doorbellModule = getDoorbellModule();
        if (doorbellModule != null) {
            doorbellModule.setConnectionState(connectionState);
        }
    }

    public BaseStation getParentBasestation() {
        return getDoorbellModule().getParentBasestation();
    }

    @Override
    public NetworkState getNetworkState() {
        return getDoorbellModule().getNetworkState();
    }

    @Override
    public PowerState getPowerState() {
        return getDoorbellModule().getPowerState();
    }

    /**
     * True only for the available state, so every other ConnectionState value counts as offline.
     */
    @Override
    public boolean isOnline() {
        return getConnectionState() == ConnectionState.available;
    }
}
