/*
 * Models a multi-sensor device whose power and network state are read from its sensor module. Its
 * online check asks the sensor module's own isOnline instead of comparing a connection state, and
 * it still requires a parent that is online.
 */
package com.lansalor.devices.sensors;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;

public class SensorInfo extends ArloSmartDevice implements PowerStateful, NetworkStateful {

    public static final String MULTI_SENSOR_MODEL_ID = "MS1001";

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
        return getSensorModule() != null && getParent() != null
                && getSensorModule().isOnline()
                && getParent().isOnline();
    }
}
