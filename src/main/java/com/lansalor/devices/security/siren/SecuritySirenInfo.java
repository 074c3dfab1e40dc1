/*
 * Models a security siren on top of ArloSmartDevice. Power and network state come from the sensor
 * module, and the siren is online only when that module reports available and the parent is
 * online. Each properties parse runs the base parsing, creates network module storage on first
 * use, and passes the JSON to its network module if one exists. The siren module is exposed typed
 * as SecuritySirenModule, and the RF state comes from the network module, or null when none has
 * been set up yet.
 */
package com.lansalor.devices.security.siren;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState;
import com.lansalor.devices.communication.modules.network.properties.NetworkTypeMapper;
import com.lansalor.devices.communication.modules.network.storage.NetworkModuleStorage;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;

import org.json.JSONObject;

public class SecuritySirenInfo extends ArloSmartDevice implements PowerStateful, NetworkStateful {

    public static final String SECURITY_SIREN_MODEL_ID = "SLB1001";

    private NetworkModuleStorage networkModuleStorage;

    public SecuritySirenInfo() {
    }

    @Override
    public PowerState getPowerState() {
        // Requires a sensor module to be set, since the call goes straight to it.
        return getSensorModule().getPowerState();
    }

    @Override
    public NetworkState getNetworkState() {
        return getSensorModule().getNetworkState();
    }

    @Override
    public boolean isOnline() {
        // Null checks run before the dereferences; with no parent the siren is treated as offline.
        return getSensorModule() != null && getParent() != null
                && getSensorModule().getConnectionState() == IBSNotification.ConnectionState.available
                && getParent().isOnline();
    }

    public SecuritySirenModule getSecuritySirenModule() {
        // The cast assumes the siren module is a SecuritySirenModule; a module of any other type
        // throws ClassCastException here.
        return getSirenModule() != null ? (SecuritySirenModule) getSirenModule() : null;
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject propertiesJson) {
        super.parsePropertiesJsonObject(propertiesJson);
        // Must precede parseNetworkProperties, which uses the storage without a null check;
        // repeated parses reuse the same storage.
        createNetworkModuleStorage();
        parseNetworkProperties(propertiesJson);
    }

    public NetworkConnectionState.ArloRF getArloRFState() {
        if (networkModuleStorage != null && networkModuleStorage.getNetworkModule() != null) {
            return networkModuleStorage.getNetworkModule().getArloRFState();
        } else {
            return null;
        }
    }

    private void createNetworkModuleStorage() {
        if (networkModuleStorage == null) {
            networkModuleStorage = new NetworkModuleStorage(this, new NetworkTypeMapper());
        }
    }

    private void parseNetworkProperties(JSONObject propertiesJson) {
        if (networkModuleStorage.getNetworkModule() != null) {
            networkModuleStorage.getNetworkModule().parseNetworkPropertiesJsonObject(propertiesJson);
        }
    }
}
