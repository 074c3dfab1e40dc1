/*
 * Adds bridge state to the gateway base class, read from a properties JSON: network SSID, activity
 * state, Olson time zone, and anti-flicker mode with its auto default. parsePropertiesJsonObject
 * lets the base class parse first, then reads each optional key in its own try block so a
 * malformed key does not stop the others. It then sends a notification to SSE listeners that names
 * this object as both gateway and device. Resource discovery goes to a BridgeResourcesDiscoverer
 * bound to this instance, and the device counts as online only when its connectivity status is
 * online.
 */
package com.lansalor.devices.bridge;

import com.lansalor.devices.camera.BridgeResourcesDiscoverer;
import com.lansalor.devices.camera.DeviceResourcesDiscoverer;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeInfo extends GatewayArloSmartDevice {

    private static final String TAG = BridgeInfo.class.getName();

    public static final String BRIDGE_MODEL_ID = "ABB1000";

    private String ssid;

    private String olsonTimeZone;

    /**
     * Both stay null until an antiFlicker object is parsed or a setter is called, so callers of
     * the Integer getters must handle null.
     */
    private Integer flickerVersion = null;
    private Integer flickerVersionAutoDefault = null;

    @Override
    public DeviceResourcesDiscoverer createDeviceResourceDiscoverer() {
        return new BridgeResourcesDiscoverer(this);
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject root) {
        super.parsePropertiesJsonObject(root);
        if (root.has("connectivity")) {
            JSONObject connectivityObj;
            try {
                // Only the first connectivity entry is read; an empty array makes get(0) throw
                // JSONException, which is caught below and leaves ssid unchanged.
                connectivityObj = (JSONObject) root.getJSONArray("connectivity").get(0);
                if (connectivityObj != null && connectivityObj.has("ssid")) {
                    this.ssid = connectivityObj.getString("ssid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            if (root.has("state")) {
                // valueOf throws IllegalArgumentException for a name that is not an ActivityState
                // constant; that case is logged below and the earlier state is kept.
                setActivityState(ActivityState.valueOf(root.getString("state")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ex) {
            // optString falls back to "-" so the log line still reads when the state value cannot
            // be fetched as a string.
            ArloLog.d(TAG, "Not supported state: " + root.optString("state", "-"), true);
        }

        try {
            if (root.has("olsonTimeZone")) {
                this.olsonTimeZone = root.getString("olsonTimeZone");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (root.has("antiFlicker")) {
            try {
                JSONObject jsonObject = root.getJSONObject("antiFlicker");
                // Mode is stored before autoDefault is read, so if autoDefault is missing the new
                // mode is kept and the old auto default stays.
                setflickerVersion(jsonObject.getInt("mode"));
                setflickerVersionAutoDefault(jsonObject.getInt("autoDefault"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sent after every parse, even when every optional key was absent or failed, and with a
        // null resource.
        sendBridgeUpdated(null);
    }

    public String getSSID() {
        return ssid;
    }

    public void setSSID(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String getActualOlsonTimeZone() {
        return olsonTimeZone;
    }

    @Override
    public void setActualOlsonTimeZone(String olsonTimeZone) {
        this.olsonTimeZone = olsonTimeZone;
    }

    /**
     * Builds a notification with the Is.INSTANCE action, with this object as both gateway and
     * smart device and the given resource, which may be null, then passes it to SseUtils.
     */
    private void sendBridgeUpdated( DeviceResource resource) {
        DeviceNotification deviceNotification = new DeviceNotification();
        deviceNotification.setAction(DeviceAction.Is.INSTANCE);
        deviceNotification.setGatewayDevice(this);
        deviceNotification.setSmartDevice(this);
        deviceNotification.setResource(resource);
        SseUtils.notificateSSEListeners(deviceNotification);
    }

    @Override
    public boolean isUpdateAvailable() {
        // An update counts as available only if the base class reports one and none is already in
        // progress.
        return super.isUpdateAvailable() && !isUpdateInProgress();
    }

    @Override
    public boolean isOnline() {
        // Any connectivity status other than online counts as offline.
        return getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online;
    }

    public Integer getflickerVersion() {
        return flickerVersion;
    }

    public void setflickerVersion(int flickerVersion) {
        this.flickerVersion = flickerVersion;
    }

    public void setflickerVersionAutoDefault(int flickerVersionAutoDefault) {
        this.flickerVersionAutoDefault = flickerVersionAutoDefault;
    }

    public Integer getflickerVersionAutoDefault() {
        return flickerVersionAutoDefault;
    }
}
