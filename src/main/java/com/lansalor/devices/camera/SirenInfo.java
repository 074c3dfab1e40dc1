/*
 * Represents a siren as a device whose state and settings are read and written through the object
 * returned by getSirenModule. Nearly every method here is a one-line pass-through to that object.
 * Parent lookup searches the shared device stream for the base station whose id matches
 * getParentId. Device capabilities come from the siren's own model when its type is camera, and
 * otherwise from that parent.
 */
package com.lansalor.devices.camera;

import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.siren.Pattern;
import com.lansalor.devices.siren.PropertiesEditor;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.siren.SirenState;
import com.lansalor.logger.ArloLog;

import org.json.JSONObject;

public class SirenInfo extends ArloSmartDevice {

    /**
     * Model identifiers kept as public constants for callers to compare against; nothing in this
     * class reads them.
     */
    public static final String GEN5_BASESTATION_SIREN_MODEL_ID = "VMB5000-siren";
    public static final String GEN4_BASESTATION_SIREN_MODEL_ID = "VMB4000-siren";
    public static final String GEN4_BASESTATION_LOW_COST_SIREN_MODEL_ID = "VMB4500-siren";

    public void updateSirenInfo(JSONObject jsonInfo) {
        getSirenModule().updateSirenInfo(jsonInfo);
    }

    @Override
    public ArloSmartDevice getParent() {
        // Without a parent id there is nothing to match, so null is returned. Otherwise the first
        // BaseStation in the stream with an equal device id is returned, or null when none
        // matches.
        if (getParentId() != null) {
            return DeviceUtils.getInstance().getDeviceStream()
                    .select(BaseStation.class)
                    .filter(device -> getParentId().equals(device.getDeviceId()))
                    .findFirst()
                    .orElse(null);
        }
        return null;
    }

    public BaseStation getParentBasestation() {
        // Unlike the other delegating methods, this one checks for a missing module; it then logs
        // the model id and returns null instead of calling through.
        SirenModule sirenModule = getSirenModule();
        if (sirenModule == null) {
            ArloLog.e(AnyKt.getTAG(this), "ANDAPP-8585 no SirenModule with SirenInfo. modelId: " + getModelId());
            return null;
        }
        return sirenModule.getParentBasestation();
    }

    public boolean isOn() {
        return getSirenModule().isOn();
    }

    public void setSirenState(SirenState sirenState) {
        getSirenModule().setSirenState(sirenState);
    }

    public int getVolume() {
        return getSirenModule().getVolume();
    }

    public void setVolume(int volume) {
        getSirenModule().setVolume(volume);
    }

    public Pattern getPattern() {
        return getSirenModule().getPattern();
    }

    public void setPattern(Pattern pattern) {
        getSirenModule().setPattern(pattern);
    }

    public int getDuration() {
        return getSirenModule().getDuration();
    }

    public void setDuration(int duration) {
        getSirenModule().setDuration(duration);
    }

    public PropertiesEditor edit() {
        return getSirenModule().edit();
    }

    public boolean isReady() {
        return getSirenModule().isReady();
    }

    public void setSirenEnabledByCamera(CameraInfo cameraInfo, long timestamp) {
        getSirenModule().setSirenEnabledByCamera(cameraInfo, timestamp);
    }

    public void setTriggeredByCamera(CameraInfo cameraInfo) {
        getSirenModule().setTriggeredByCamera(cameraInfo);
    }

    public CameraInfo getTriggeredByCamera() {
        return getSirenModule().getTriggeredByCamera();
    }

    public long getTimestampTriggered(){
        return getSirenModule().getTimestampTriggered();
    }

    public Long getMillisecondsLeft() {
        return getSirenModule().getMillisecondsLeft();
    }

    public boolean isLoading() {
        return getSirenModule().isLoading();
    }

    public void setLoading(boolean loading) {
        getSirenModule().setLoading(loading);
    }

    @Override
    public boolean isOnline() {
        return getSirenModule().isOnline();
    }

    @Override
    public DeviceCapabilities getDeviceCapabilities() {
        // A siren typed as camera resolves capabilities from its own model and interface versions.
        // It returns null with a warning when the model id is missing.
        if (getDeviceType() == DEVICE_TYPE.camera) {
            String modelId = getModelId();
            if (modelId == null) {
                ArloLog.w("SirenInfo", "Device modelId is null for deviceId - " + getDeviceId());
                return null;
            }
            return DeviceCapabilities.getDeviceCapabilities(modelId, getInterfaceVersion(), getInterfaceSchemaVersion());
        } else {
            // Every other type borrows the parent's capabilities. getParent is called twice here
            // and each call repeats the stream search; null results when no parent is found.
            if (getParent() != null) {
                return getParent().getDeviceCapabilities();
            }
        }
        return null;
    }
}
