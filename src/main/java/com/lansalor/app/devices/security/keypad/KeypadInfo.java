/*
 * Keypad device record built empty or from a JSON object by the ArloSmartDevice base. It answers
 * power state, network state and online status by delegating each query to the module returned by
 * getSensorModule().
 */
package com.lansalor.app.devices.security.keypad;

import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;

import org.json.JSONObject;

public class KeypadInfo extends ArloSmartDevice implements PowerStateful, NetworkStateful {

    final public static String KEYPAD_MODEL_ID = "KB1001";

    public KeypadInfo(){
        super();
    }

    public KeypadInfo(JSONObject object) {
        super(object);
    }

    @Override
    public PowerState getPowerState() {
        // Each getter dereferences getSensorModule() directly, so a keypad without a sensor module
        // throws NullPointerException instead of returning null.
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
