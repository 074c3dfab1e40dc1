/*
 * Models a chime device, keeping the connection state, time zone, signal strength, Wi-Fi network
 * state and AP address that it parses from properties. After each properties parse it sets the
 * software version and broadcasts a Chime resource notification to SSE listeners. Time zone,
 * update availability and update progress defer to or combine with the parent device. The AP-mode
 * check decides whether the parsed Wi-Fi state or a base-station link state is reported.
 */
package com.lansalor.app.devices.chime;

import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.communication.DeviceNotification;
import com.lansalor.app.communication.SseUtils;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chime entity on the front end
 */

public class ChimeInfo extends ArloSmartDevice implements NetworkStateful {
    private static final String TAG = ChimeInfo.class.getCanonicalName();

    public static final String CHIME_MODEL_ID = "AC1001";
    public static final String CHIME_V2_BS_MODEL_ID = "AC2001B";
    public static final String CHIME_V2_AP_MODEL_ID = "AC2001A";

    private ConnectionState connectionState;
    private String olsonTimeZone;
    /**
     * -1 marks a strength that was never reported.
     */
    private int signalStrength = -1;
    private NetworkState networkState;

    private String chimeApIpAddress;

    public ChimeInfo() {
        super();
    }

    public ChimeInfo(final JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject jsonObject) {
        super.parsePropertiesJsonObject(jsonObject);

        if (jsonObject.has("connectionState")) {
            try {
                // The value is lowercased before valueOf, so "AVAILABLE" maps to available; an
                // unknown name sets unavailable, while a read failure keeps the previous state.
                connectionState = ConnectionState.valueOf(jsonObject.getString("connectionState").toLowerCase());
            } catch (JSONException e) {
                ArloLog.w(TAG, "Exception connectionState: ", e);
            } catch (IllegalArgumentException e) {
                connectionState = ConnectionState.unavailable;
                ArloLog.e(TAG, "Not supported connectionState: "+jsonObject.optString("connectionState", "-"), e);
            }
        }

        try {
            if (jsonObject.has("olsonTimeZone")) {
                olsonTimeZone = jsonObject.getString("olsonTimeZone");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The current value is the fallback, so a missing or non-numeric key keeps the last
        // strength (3 stays 3) instead of resetting it.
        this.signalStrength = jsonObject.optInt("signalStrength", signalStrength);

        if (jsonObject.has("connectivity")) {
            try {
                // Only the first connectivity entry is used; an empty array throws a
                // JSONException, which is printed and leaves the network state as it was.
                JSONObject connectivityJson = (JSONObject) jsonObject.getJSONArray("connectivity").get(0);

                // Only "wifi" entries rebuild networkState and the AP address; other types leave
                // both unchanged. The local signalStrength shadows the field and defaults to -1.
                if (connectivityJson.optString("type").equals("wifi")) {
                    final String ssid = connectivityJson.optString("ssid", "");
                    final int signalStrength = connectivityJson.optInt("signalStrength", -1);
                    final boolean connected = connectivityJson.optBoolean("connected", false);
                    final String error = connectivityJson.optString("error", "");
                    this.networkState = new NetworkState.Wifi(signalStrength, ssid, error, connected);
                    this.chimeApIpAddress = connectivityJson.optString("ipAddr", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Set the swversion
        super.parseVersionJsonObject(jsonObject);

        // Fires after every properties parse, including ones that changed nothing.
        sendChimeUpdated();
    }

    public void sendChimeUpdated() {
        final DeviceNotification notification = new DeviceNotification();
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
        final ArloSmartDevice parentRoot = getParent();

        if (parentRoot != null && parentRoot instanceof BaseStation) {
            return (BaseStation) parentRoot;
        }

        return null;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    @Override
    public NetworkState getNetworkState() {
        // In AP mode the Wi-Fi state parsed from connectivity is returned, which is null if no
        // wifi entry has been seen.
        if (isApMode()) {
            return networkState;
        }

        // Outside AP mode the chime reports no network state unless it is available; when it is,
        // the link carries the last parsed signal strength.
        if (connectionState != ConnectionState.available) {
            return null;
        }

        return new NetworkState.LinkedToBasestation(signalStrength, null);
    }

    @Override
    public String getActualOlsonTimeZone() {
        // The parent's time zone is used only if the parent's plain Olson time zone is set;
        // otherwise the chime's own parsed value is returned.
        if (getParentBasestation() != null && getParentBasestation().getOlsonTimeZone() != null) {
            return getParentBasestation().getActualOlsonTimeZone();
        }

        return olsonTimeZone;
    }

    @Override
    public void setActualOlsonTimeZone(String timeZone) {
        // The parent and the local copy are both updated, so the local fallback matches if the
        // parent later goes away.
        if (getParentBasestation() != null) {
            getParentBasestation().setActualOlsonTimeZone(timeZone);
        }

        olsonTimeZone = timeZone;
    }

    @Override
    public boolean isUpdateAvailable() {
        // In AP mode, update availability is taken from the parent base station rather than from
        // the chime's own state.
        if (isApMode()) {
            return getParentBasestation().isUpdateAvailable();
        }

        return super.isUpdateAvailable();
    }

    @Override
    public boolean isUpdateInProgress() {
        boolean isBasestationUpdatingFw = false;

        // Any parent is consulted here, not only a BaseStation, so a parent firmware update also
        // marks the chime as updating.
        if (getParent() != null) {
            isBasestationUpdatingFw = getParent().isUpdateInProgress();
        }

        return super.isUpdateInProgress() || isBasestationUpdatingFw;
    }

    public boolean isApMode() {
        return DeviceModelUtils.isChimeV2Ap(this);
    }

    /**
     * A chime reports no audio trigger state, and the motion getter below likewise reports none.
     */
    @Override
    public TriggerState getAudioState() {
        return null;
    }

    @Override
    public TriggerState getMotionState() {
        return null;
    }

    @Override
    public boolean isOnline() {
        // A null or any other connection state counts as offline.
        return getConnectionState() == ConnectionState.available;
    }
}
