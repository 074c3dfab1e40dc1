/*
 * Represents a siren as a smart device whose state lives in a SirenModule. Nearly every accessor
 * forwards straight to getSirenModule(), so this class mainly adapts the module to the
 * ArloSmartDevice interface. Parent lookups search the DeviceUtils device stream for the
 * BaseStation whose device id matches this siren's parent id. Capabilities come from a model
 * lookup when the device type is camera, and from that parent otherwise.
 */
package com.lansalor.app.camera;

import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.siren.Pattern;
import com.lansalor.app.devices.siren.PropertiesEditor;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.devices.siren.SirenState;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.logger.ArloLog;

import org.json.JSONObject;

public class SirenInfo extends ArloSmartDevice {

    public static final String GEN4_BASESTATION_SIREN_MODEL_ID = "VMB4000-siren";
    public static final String GEN4_BASESTATION_LOW_COST_SIREN_MODEL_ID = "VMB4500-siren";
    public static final String GEN5_BASESTATION_SIREN_MODEL_ID = "VMB5000-siren";

    public SirenInfo() {
    }

    /**
     * Constructor for initializing the siren from its json data
     *
     * @param jBasestationData json data providing siren details
     */
    public SirenInfo(JSONObject jBasestationData) {
        super(jBasestationData);
    }

    /**
     * Hands the new JSON to the siren module instead of reparsing it here.
     */
    public void updateSirenInfo(JSONObject jBasestationData) {
        getSirenModule().updateSirenInfo(jBasestationData);
    }

    /**
     * Returns the first BaseStation in the current device stream whose device id equals
     * getParentId(). It returns null when there is no parent id or no match, and each call repeats
     * the search.
     */
    @Override
    public ArloSmartDevice getParent() {
        if (getParentId() != null) {
            return DeviceUtils.getInstance().getDeviceStream()
                .select(BaseStation.class)
                .filter(baseStation -> getParentId().equals(baseStation.getDeviceId()))
                .findFirst().orElse(null);
        }
        return null;
    }

    /**
     * Unlike the forwarding accessors below, this checks for a missing SirenModule. In that case
     * it logs the model id and returns null.
     */
    public BaseStation getParentBasestation() {
        final SirenModule sirenModule = getSirenModule();
        if (sirenModule == null) {
            ArloLog.e(AnyKt.getTAG(this), "ANDAPP-8585 no SirenModule with SirenInfo. modelId: " + getModelId());
            return null;
        }

        return sirenModule.getParentBasestation();
    }

    /**
     * This and the state, volume, pattern, duration, trigger and loading accessors that follow
     * keep no fields of their own. They read and write the SirenModule directly.
     */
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

    public void setSirenEnabledByCamera(CameraInfo camera, long remainingTime) {
        getSirenModule().setSirenEnabledByCamera(camera, remainingTime);
    }

    public void setTriggeredByCamera(CameraInfo camera) {
        getSirenModule().setTriggeredByCamera(camera);
    }

    public CameraInfo getTriggeredByCamera() {
        return getSirenModule().getTriggeredByCamera();
    }

    public long getTimestampTriggered() {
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

    /**
     * A camera-type device looks up capabilities by model id plus interface and schema versions,
     * and a null model id logs a warning and returns null. Any other type uses the parent base
     * station's capabilities, or null when no parent is found; on that path getParent() runs its
     * stream search twice.
     */
    @Override
    public DeviceCapabilities getDeviceCapabilities() {
        if (getDeviceType() == DEVICE_TYPE.camera) {
            String deviceModel = getModelId();
            if (deviceModel == null) {
                ArloLog.w("SirenInfo", "Device modelId is null for deviceId - " + getDeviceId());
                return null;
            } else {
                return DeviceCapabilities
                    .getDeviceCapabilities(deviceModel, getInterfaceVersion(),
                        getInterfaceSchemaVersion());
            }
        } else {
            return getParent() != null ? getParent().getDeviceCapabilities() : null;
        }
    }

    /**
     * Online status comes from the siren module, not from the base class.
     */
    @Override
    public boolean isOnline() {
        return getSirenModule().isOnline();
    }

}
