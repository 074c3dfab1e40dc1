/*
 * Models a keypad device on top of ArloSmartDevice. Power and network state are read from the
 * sensor module, and the keypad counts as online only when that module reports available and the
 * parent device is online too. Each properties parse runs the base parsing first. It then creates
 * the network module storage if needed, hands the same JSON to its network module when there is
 * one, and finally reads the speaker volume. The RF state getter reads through that storage and
 * returns null until a parse has created it and it holds a network module.
 */
package com.lansalor.devices.security.keypad;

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

public class KeypadInfo extends ArloSmartDevice implements PowerStateful, NetworkStateful {

    public static final String KEYPAD_MODEL_ID = "KB1001";

    /**
     * Starts at 0 and changes only when a parsed "speaker" object yields a volume; otherwise it
     * keeps its last value across parses.
     */
    private int speakerVolume = 0;
    private NetworkModuleStorage networkModuleStorage;

    public KeypadInfo() {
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

    public int getSpeakerVolume() {
        return speakerVolume;
    }

    @Override
    public boolean isOnline() {
        // The null checks come first so the short-circuit stops before any dereference; a missing
        // parent makes the keypad offline.
        return getSensorModule() != null && getParent() != null
                && getSensorModule().getConnectionState() == IBSNotification.ConnectionState.available
                && getParent().isOnline();
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject propertiesJson) {
        super.parsePropertiesJsonObject(propertiesJson);
        // Must run before parseNetworkProperties, which uses the storage without a null check; it
        // is created once and reused by later parses.
        createNetworkModuleStorage();
        parseNetworkProperties(propertiesJson);
        parseSpeakerObject(propertiesJson);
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

    private void parseSpeakerObject(JSONObject propertiesJson) {
        if (propertiesJson.has("speaker")) {
            // optJSONObject yields null when "speaker" is not an object, for example a number, so
            // the check below covers that case too.
            JSONObject speakerObject = propertiesJson.optJSONObject("speaker");
            if (speakerObject != null) {
                // Falls back to the current value when "volume" is missing or not numeric, so
                // {"speaker":{}} leaves the volume unchanged.
                speakerVolume = speakerObject.optInt("volume", this.speakerVolume);
            }
        }
    }
}
