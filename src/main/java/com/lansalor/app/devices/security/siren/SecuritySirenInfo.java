/*
 * Security siren device record that forwards power, network and online queries to its sensor
 * module, as the keypad and sensor records do. It also exposes its siren module cast to
 * SecuritySirenModule.
 */
package com.lansalor.app.devices.security.siren;

import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;

import org.json.JSONObject;

public class SecuritySirenInfo extends ArloSmartDevice implements PowerStateful, NetworkStateful {

    final public static String SECURITY_SIREN_MODEL_ID = "SLB1001";

    public SecuritySirenInfo(){
    }

    public SecuritySirenInfo(JSONObject object) {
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

    public SecuritySirenModule getSecuritySirenModule(){
        // Returns null when no siren module is set. A siren module of any other type makes the
        // cast throw ClassCastException.
        if (this.getSirenModule()!=null){
            return (SecuritySirenModule) this.getSirenModule();
        }
        return null;
    }

}
