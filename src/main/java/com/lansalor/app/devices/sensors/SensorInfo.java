/*
 * Multi-sensor device record created empty or from JSON through ArloSmartDevice, with power state,
 * network state and online flag all read from its sensor module. A missing sensor module surfaces
 * as a NullPointerException from these getters.
 */
package com.lansalor.app.devices.sensors;

import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;

import org.json.JSONObject;

public class SensorInfo extends ArloSmartDevice implements PowerStateful, NetworkStateful {

    final public static String MULTI_SENSOR_MODEL_ID = "MS1001";

    public SensorInfo(){
        super();
    }

    public SensorInfo(JSONObject object) {
        super(object);
    }

    @Override
    public PowerState getPowerState() {
        return getSensorModule().getPowerState();
    }

    @Override
    public NetworkState getNetworkState() {
        return getSensorModule().getNetworkState();
    }

    @Override
    public boolean isOnline() {
        return this.getSensorModule().isOnline();
    }
}
