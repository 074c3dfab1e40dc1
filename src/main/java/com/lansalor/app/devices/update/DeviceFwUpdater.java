/*
 * Starts a manual firmware update for one device and keeps its activity state in step with the
 * request. requestUpdate reads the device's pending UpdateInfo, saves the current activity state,
 * sends the start command through the device's firmware API and marks the device updatePending.
 * The callback then either merges the returned properties and clears the failure state, or
 * restores the saved state and records a DeviceUpdateFailedState; in both cases it reports to the
 * optional processor. The private getter and setter map activity state onto five device types, and
 * a static check tells whether a battery device is too low to update.
 */
package com.lansalor.app.devices.update;

import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUpdateFailedState;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.update.UpdateInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceFwUpdater {

    public static final String TAG = DeviceFwUpdater.class.getSimpleName();

    /**
     * Battery threshold used by isBatteryTooLowForUpdate; only a level strictly below it, with no
     * power source, blocks the update, so a reading of 15 passes and 14 does not.
     */
    public static final int MIN_BATTERY_FOR_UPDATE = 15;

    private ArloSmartDevice mDevice;

    /**
     * Rejects a null device up front, so every method can use mDevice without further null checks.
     */
    public DeviceFwUpdater(ArloSmartDevice device) {
        if (device == null) {
            throw new IllegalArgumentException();
        }
        mDevice = device;
    }

    /**
     * Throws before any request is sent when the device has no pending update; otherwise the
     * version sent is the one from the available UpdateInfo.
     */
    public void requestUpdate(final IAsyncResponseProcessor processor) throws NoFwUpdateAvailableException {
        if (mDevice.getAvailableUpdateInfo() == null) {
            throw new NoFwUpdateAvailableException(mDevice);
        }

        UpdateInfo availableUpdate = mDevice.getAvailableUpdateInfo();
        // Saved before the state is switched to updatePending below, so an error can put the
        // device back; it is null for device types the helper does not handle.
        final ActivityState backupActivityState = getActivityState(mDevice);

        DeviceFirmwareApiUtils.getFirmwareApi(mDevice).startManualUpdate(availableUpdate.getVersion(), new DeviceMessageCallback() {
            @Override
            public void onSuccess(final JSONObject data) {
                if (data.has("properties")) {
                    try {
                        JSONObject properties = data.getJSONObject("properties");
                        mDevice.parsePropertiesJsonObject(properties);
                        // A non-gateway device that has a parent passes the same properties to the
                        // parent as well, so the parent's copy of them is refreshed too.
                        if (!(mDevice instanceof GatewayArloSmartDevice) && mDevice.getParent() != null) {
                            mDevice.getParent().parsePropertiesJsonObject(properties);
                        }
                    } catch (JSONException ex) {
                    }
                }

                // A successful start clears any failure recorded by an earlier attempt.
                mDevice.setDeviceUpdateFailedState(null);

                if (processor != null) {
                    processor.onHttpFinished(true, 0, null);
                }
            }

            @Override
            public void onError(DeviceMessengerException ex) {
                ArloLog.w(TAG, "Manual update error.", ex);

                // rollback activity state
                if (backupActivityState != null) {
                    setActivityState(mDevice, backupActivityState);
                }

                // The recorded failure keeps whether the update was urgent and the error text,
                // using an empty string when the exception has no message.
                mDevice.setDeviceUpdateFailedState(new DeviceUpdateFailedState(mDevice.isUrgentUpdateRequired(), (ex.getMessage() != null) ? ex.getMessage() : ""));

                if (processor != null) {
                    processor.onHttpFinished(false, 0, ex.getMessage());
                }
            }
        });

        // Set right after the request is issued rather than inside the callbacks, so the device
        // shows as pending while the reply is outstanding.
        setActivityState(mDevice, ActivityState.updatePending);
    }

    /**
     * Reads the activity state from whichever of the five supported types the device is; cameras
     * keep it in their properties data. Any other type is logged and yields null.
     */
    private ActivityState getActivityState(ArloSmartDevice device) {
        if (device instanceof BaseStation) {
            return ((BaseStation) device).getActivityState();
        } else if (device instanceof CameraInfo) {
            return ((CameraInfo) device).getPropertiesData().getActivityState();
        } else if (device instanceof BridgeInfo) {
            return ((BridgeInfo) device).getActivityState();
        } else if (device instanceof LightInfo) {
            return ((LightInfo)device).getActivityState();
        } else if (device instanceof SecurityHub) {
            return ((SecurityHub)device).getActivityState();
        } else {
            ArloLog.e(TAG, "Can't set activityState for " + device.getDeviceId() + "-" + device.getModelId());
            return null;
        }
    }

    private void setActivityState(ArloSmartDevice device, ActivityState activityState) {
        // A null state, as returned for unsupported types, is ignored so nothing is overwritten.
        if (activityState == null) {
            return;
        }

        if (device instanceof BaseStation) {
            ((BaseStation) device).setActivityState(activityState);
        } else if (device instanceof CameraInfo) {
            ((CameraInfo) device).getPropertiesData().setActivityState(activityState);
        } else if (device instanceof BridgeInfo) {
            ((BridgeInfo) device).setActivityState(activityState);
        } else if (device instanceof LightInfo) {
            ((LightInfo)device).setActivityState(activityState);
        } else if (device instanceof SecurityHub) {
            ((SecurityHub)device).setActivityState(activityState);
        } else {
            ArloLog.e(TAG, "Can't set activityState for " + device.getDeviceId() + "-" + device.getModelId());
        }
    }

    /**
     * Only cameras and lights can be too low; every other type returns false. For a camera, level
     * 10 with the power flag FALSE gives true, while level 10 with the flag null, or a missing
     * level, gives false, because all three conditions must hold.
     */
    public static boolean isBatteryTooLowForUpdate(ArloSmartDevice device) {
        if (device instanceof CameraInfo) {
            CameraInfo camera = (CameraInfo)device;
            return camera.getPropertiesData().getBatteryLevel() != null &&
                    camera.getPropertiesData().getBatteryLevel() < MIN_BATTERY_FOR_UPDATE &&
                    camera.getPropertiesData().isConnectedToPowerSource() == Boolean.FALSE;
        } else if (device instanceof LightInfo) {
            LightInfo light = (LightInfo) device;
            return light.getBatteryLevel() < MIN_BATTERY_FOR_UPDATE &&
                    light.isConnectedToPowerSource() == Boolean.FALSE;
        }
        return false;
    }

}
