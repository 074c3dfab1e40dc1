/*
 * Doorbell device whose connection, motion, network, power and parent base station all come from
 * the DoorbellModule that getDoorbellModule() returns. Only the connection state methods tolerate
 * a missing module; the other getters dereference it directly and need one to be present.
 */
package com.lansalor.devices.doorbell;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;

public class DoorbellInfo extends ArloSmartDevice implements NetworkStateful, PowerStateful {

    public static final String VIDEO_DOORBELL_AP_MODEL_ID = "AVD1001A";
    public static final String VIDEO_DOORBELL_BS_MODEL_ID = "AVD1001B";

    public static final String AUDIO_DOORBELL_MODEL_ID = "AAD1001";

    public static final String WIRELESS_VIDEO_DOORBELL_AP_MODEL_ID = "AVD2001A";
    public static final String WIRELESS_VIDEO_DOORBELL_BS_MODEL_ID = "AVD2001B";

    public static final String ESSENTIAL_2_PARROT_2K_AP_MODE_MODEL_ID = "AVD3001A";
    public static final String ESSENTIAL_2_PARROT_2K_BS_MODE_MODEL_ID = "AVD3001B";

    public static final String ESSENTIAL_2_PARROT_FHD_BS_MODE_MODEL_ID = "AVD4001B";
    public static final String ESSENTIAL_2_PARROT_FHD_AP_MODE_MODEL_ID = "AVD4001A";

    public static final String ESSENTIAL_2_PARROT_MODEL_ID = "AVD4001";

    /**
     * With no module the doorbell reports unavailable, which in turn makes isOnline() return
     * false.
     */
    public ConnectionState getConnectionState() {
        DoorbellModule doorbellModule = getDoorbellModule();
        return doorbellModule != null ? doorbellModule.getConnectionState() :
                ConnectionState.unavailable;
    }

    /**
     * Does nothing when there is no module, so the state is not kept anywhere.
     */
    public void setConnectionState(ConnectionState connectionState) {
        DoorbellModule doorbellModule = getDoorbellModule();
        if (doorbellModule != null) doorbellModule.setConnectionState(connectionState);
    }

    @Override
    public TriggerState getMotionState() {
        // Needs a module; a null module throws a NullPointerException here, as in the getters
        // below.
        DoorbellModule doorbellModule = getDoorbellModule();
        return doorbellModule.getMotionState();
    }

    @Override
    public boolean isOnline() {
        // Only available counts as online; any other state, including the unavailable fallback,
        // gives false.
        return getConnectionState() == ConnectionState.available;
    }

    public BaseStation getParentBasestation() {
        DoorbellModule doorbellModule = getDoorbellModule();
        return doorbellModule.getParentBasestation();
    }

    @Override
    public NetworkState getNetworkState() {
        DoorbellModule doorbell = getDoorbellModule();
        return doorbell.getNetworkState();
    }

    @Override
    public PowerState getPowerState() {
        DoorbellModule doorbell = getDoorbellModule();
        return doorbell.getPowerState();
    }
}
