/*
 * Models the bridge device on top of the gateway base class and supplies a bridge-specific
 * resource discoverer. On each properties parse it reads the Wi-Fi SSID from the first
 * "connectivity" entry, the activity state, the time zone and the anti-flicker mode with its auto
 * default. It then broadcasts an "Is" notification to SSE listeners, with this bridge as both
 * gateway and device. The stored time zone backs the actual-time-zone getter and setter.
 */
package com.lansalor.app.devices.bridge;

import com.lansalor.app.camera.BridgeResourcesDiscoverer;
import com.lansalor.app.camera.DeviceResourcesDiscoverer;
import com.lansalor.app.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.DeviceNotification;
import com.lansalor.app.communication.IBSNotification;
import com.lansalor.app.communication.SseUtils;
import com.lansalor.app.communication.device.api.DeviceAction;
import com.lansalor.app.communication.device.api.DeviceResource;
import com.lansalor.logger.ArloLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge entity on the front end
 */

public class BridgeInfo extends GatewayArloSmartDevice {
    private static final String TAG = BridgeInfo.class.getCanonicalName();

    public static final String BRIDGE_MODEL_ID = "ABB1000";

    /**
     * Both flicker values stay null until an "antiFlicker" object is parsed, so callers of the
     * getters must handle null.
     */
    private Integer flickerVersion = null;
    private Integer flickerVersionAutoDefault = null;
    private String ssid;

    public BridgeInfo() {
        super();
    }

    public BridgeInfo(final JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public DeviceResourcesDiscoverer createDeviceResourceDiscoverer() {
        return new BridgeResourcesDiscoverer(this);
    }

    @Override
    public void parsePropertiesJsonObject(JSONObject jsonObject) {
        super.parsePropertiesJsonObject(jsonObject);

        // Within properties "connectivity" is read as an array, unlike the top-level connectivity
        // object; only its first entry is examined, and an empty array throws a JSONException that
        // is printed.
        if (jsonObject.has("connectivity")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("connectivity");
                JSONObject jsonObjectArr = (JSONObject) jsonArray.get(0);
                if (jsonObjectArr != null && jsonObjectArr.has("ssid")) {
                    ssid = jsonObjectArr.getString("ssid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            if (jsonObject.has("state")) {
                String stateStr = jsonObject.getString("state");

                // valueOf needs an exact, case-sensitive enum name; an unknown value throws
                // IllegalArgumentException, which is logged below and leaves the previous activity
                // state in place.
                IBSNotification.ActivityState state = IBSNotification.ActivityState.valueOf(stateStr);

                setActivityState(state);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e){
            ArloLog.d(TAG, "Not supported state: "+jsonObject.optString("state", "-"),true);
        }

        try {
            if (jsonObject.has("olsonTimeZone")) {
                olsonTimeZone = jsonObject.getString("olsonTimeZone");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject.has("antiFlicker")) {
            try {
                final JSONObject antiFlickerObj = jsonObject.getJSONObject("antiFlicker");
                // Both keys are read before either setter runs, so if "mode" or "autoDefault" is
                // missing neither flicker value changes.
                final int currentAntiFlickerVersion = antiFlickerObj.getInt("mode");
                final int antiFlickerDefaultVersion = antiFlickerObj.getInt("autoDefault");

                setflickerVersion(currentAntiFlickerVersion);
                setflickerVersionAutoDefault(antiFlickerDefaultVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sent after every properties parse, whichever keys were present; the null resource means
        // no single resource is named as changed.
        sendBridgeUpdated(null);
    }

    public String getSSID() {
        return ssid;
    }

    public void setSSID(final String ssid) {
        this.ssid = ssid;
    }

    private String olsonTimeZone;

    @Override
    public String getActualOlsonTimeZone() {
        return olsonTimeZone;
    }

    @Override
    public void setActualOlsonTimeZone(String timeZone) {
        olsonTimeZone = timeZone;
    }

    private void sendBridgeUpdated(DeviceResource changedResource) {
        final DeviceNotification notification = new DeviceNotification();
        notification.setAction(DeviceAction.Is.INSTANCE);
        notification.setGatewayDevice(this);
        notification.setSmartDevice(this);
        notification.setResource(changedResource);

        SseUtils.notificateSSEListeners(notification);
    }

    @Override
    public boolean isUpdateAvailable() {
        // An update is offered only while none is already in progress.
        return super.isUpdateAvailable() && !isUpdateInProgress();
    }

    @Override
    public boolean isOnline() {
        // Only an exact online connectivity status counts; every other status, including null, is
        // offline.
        return getConnectivityStatus() == ConnectivityStatus.online;
    }


    public Integer getflickerVersion() {
        return flickerVersion;
    }

    public void setflickerVersion(final int newVersion) {
        flickerVersion = newVersion;
    }

    public void setflickerVersionAutoDefault(final int newVersion) {
        flickerVersionAutoDefault = newVersion;
    }

    public Integer getflickerVersionAutoDefault() {
        return flickerVersionAutoDefault;
    }
}
