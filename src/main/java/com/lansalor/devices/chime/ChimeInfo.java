/*
 * Models a chime device. It reads connection state, time zone, signal strength and Wi-Fi details
 * from a properties object, then notifies SSE listeners after every parse. Behavior splits on
 * whether the model runs in AP mode. In AP mode the chime reports its own Wi-Fi state and update
 * availability. Otherwise it defers to its parent base station for the network link and update
 * availability, and it prefers the parent's time zone. parsePropertiesJsonObject must run before
 * the state getters return anything other than their defaults.
 */
package com.lansalor.devices.chime;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChimeInfo extends ArloSmartDevice implements NetworkStateful {
    private static final String TAG = ChimeInfo.class.getName();
    public static final String CHIME_MODEL_ID = "AC1001";
    public static final String CHIME_V2_AP_MODEL_ID = "AC2001A";
    public static final String CHIME_V2_BS_MODEL_ID = "AC2001B";

    private ConnectionState connectionState;
    private NetworkState networkState;
    private String olsonTimeZone;
    private String chimeApIpAddress;
    /**
     * -1 means no strength has been reported; optInt keeps the previous value when a later
     * properties object omits the key.
     */
    private int signalStrength = -1;

    public ChimeInfo() {
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject json) {
        super.parsePropertiesJsonObject(json);

        if (json.has("connectionState")) {
            try {
                // The value is lowercased before valueOf, so "Available" maps to available. An
                // unknown name becomes unavailable, while a JSON read failure keeps the previous
                // state.
                connectionState = ConnectionState.valueOf(json.getString("connectionState").toLowerCase());
            } catch (JSONException e) {
                ArloLog.w(TAG, "Exception connectionState: ", e);
            } catch (IllegalArgumentException e) {
                connectionState = ConnectionState.unavailable;
                ArloLog.e(TAG, "Not supported connectionState: " + json.optString("connectionState", "-"), e);
            }
        }

        try {
            if (json.has("olsonTimeZone")) {
                olsonTimeZone = json.getString("olsonTimeZone");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The value is kept unchanged when "signalStrength" is missing or not numeric.
        signalStrength = json.optInt("signalStrength", signalStrength);

        if (json.has("connectivity")) {
            try {
                JSONArray connectivity = json.getJSONArray("connectivity");
                // Only the first connectivity entry is examined. If its type is not "wifi",
                // networkState and chimeApIpAddress keep their earlier values.
                JSONObject wifiInfo = (JSONObject) connectivity.get(0);
                if (wifiInfo.optString("type").equals("wifi")) {
                    String ssId = wifiInfo.optString("ssid", "");
                    // This local variable shadows the field: the Wi-Fi strength goes only into
                    // NetworkState.Wifi, and the field keeps the top-level value.
                    int signalStrength = wifiInfo.optInt("signalStrength", -1);
                    boolean connected = wifiInfo.optBoolean("connected", false);
                    String error = wifiInfo.optString("error", "");
                    networkState = new NetworkState.Wifi(signalStrength, ssId, error, connected);
                    chimeApIpAddress = wifiInfo.optString("ipAddr", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        parseVersionJsonObject(json);

        // The notification is sent after every parse, even when no tracked key changed.
        sendChimeUpdated();
    }

    public void sendChimeUpdated() {
        DeviceNotification notification = new DeviceNotification();
        notification.setSmartDevice(this);
        notification.setUniqueId(getUniqueId());
        notification.setResource(DeviceResource.Chime.INSTANCE);
        SseUtils.notificateSSEListeners(notification);
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * Returns null when there is no parent or when the parent is not a BaseStation.
     */
    public BaseStation getParentBasestation() {
        ArloSmartDevice parent = getParent();
        if (parent != null) {
            if (parent instanceof BaseStation) {
                return (BaseStation) parent;
            }
        }
        return null;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    /**
     * Returns the Wi-Fi state in AP mode, otherwise the base station link while the chime is available
     */
    @Override
    public NetworkState getNetworkState() {
        if (isApMode()) {
            return networkState;
        }

        if (connectionState != ConnectionState.available) {
            return null;
        }

        // Uses the top-level signalStrength field, which is -1 if the device never reported one.
        return new NetworkState.LinkedToBasestation(signalStrength, null);
    }

    @Override
    public String getActualOlsonTimeZone() {
        // The parent's time zone wins only when its getOlsonTimeZone is non-null; otherwise the
        // chime's own parsed value is returned.
        if ((getParentBasestation() != null) && (getParentBasestation().getOlsonTimeZone() != null)) {
            return getParentBasestation().getActualOlsonTimeZone();
        }
        return olsonTimeZone;
    }

    @Override
    public void setActualOlsonTimeZone(String olsonTimeZone) {
        // The value is written to both the parent and this object, so the local fallback matches
        // what the parent was given.
        if (getParentBasestation() != null) {
            getParentBasestation().setActualOlsonTimeZone(olsonTimeZone);
        }
        this.olsonTimeZone = olsonTimeZone;
    }

    @Override
    public boolean isUpdateAvailable() {
        if(!isApMode()) {
            // Outside AP mode, update availability is whatever the parent base station reports,
            // not the chime's own flag.
            return getParentBasestation().isUpdateAvailable();
        }
        return super.isUpdateAvailable();
    }

    @Override
    public boolean isUpdateInProgress() {
        // Reports an update in progress when either the chime or its parent of any type has one
        // running.
        boolean parentUpdateInProgress = getParent() != null ? getParent().isUpdateInProgress() : false;
        return super.isUpdateInProgress() || parentUpdateInProgress;
    }

    public boolean isApMode() {
        // AP mode comes from the model check in DeviceModelUtils, not from the parsed connectivity
        // data.
        return DeviceModelUtils.isChimeV2Ap(this);
    }

    @Override
    public boolean isOnline() {
        // A null connectionState, meaning no properties have been parsed yet, counts as offline.
        return getConnectionState() == ConnectionState.available;
    }

    @Override
    public TriggerState getAudioState() {
        // Returns null because the chime reports no audio trigger state.
        return null;
    }

    @Override
    public TriggerState getMotionState() {
        // Returns null because the chime reports no motion trigger state.
        return null;
    }
}
