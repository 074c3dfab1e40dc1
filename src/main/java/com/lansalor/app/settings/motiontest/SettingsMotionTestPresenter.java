/*
 * Drives the motion test screen for a camera, light or sensor. forDevice picks the subclass, and
 * the subclass supplies the text, animation and sensitivity storage. bind registers this presenter
 * for both fragment callbacks and pushes the initial state. When the user releases the seek bar,
 * the converted sensitivity goes to the device firmware, and the local value is stored only on
 * success. Setup mode is started or stopped with the stored sensitivity. All view updates from
 * callbacks are posted and skipped if the view is gone.
 */
package com.lansalor.app.settings.motiontest;

import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.app.settings.animation.AnimationSource;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * This is generic over the device type so subclasses get a typed getDevice().
 */
public abstract class SettingsMotionTestPresenter<V extends ArloSmartDevice>
        extends SettingsPresenter<SettingsMotionTestView>
        implements SettingsMotionTestFragment.OnSensitivityChangedListener, SettingsMotionTestFragment.OnMotionSetupModeChangedListener {

    private V device;

    public SettingsMotionTestPresenter(V device) {
        this.device = device;
    }

    protected V getDevice() {
        return device;
    }

    @Override
    public void bind(SettingsMotionTestView view) {
        super.bind(view);
        view.setOnMotionSetupModeChangedListener(this);
        view.setOnSensitivityChangedListener(this);
        view.setTitle(getTitle());
        view.setDescription(getDescription());
        view.setAnimationSource(getAnimationSource());
        // The range has to be set before the sensitivity, because the view's setSensitivity
        // subtracts the range minimum.
        view.setSensitivityRange(getSensitivityRange());
        view.setSensitivity(getSensitivity());
    }

    @Override
    public void onSensitivityChanged(int units) {
        // Seek bar progress is offset by the range minimum to get the sensitivity
        final int newSensitivity = units + getSensitivityRangeMin();
        // The loading state stays until a callback posts stopLoading.
        getView().startLoading();
        DeviceFirmwareApiUtils.getFirmwareApi(getDevice())
                .setMotionSensitivity(newSensitivity, new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Callbacks can arrive after the view is unbound, so each view update
                        // checks for null and goes through post.
                        if (getView() != null) {
                            getView().post(() -> {
                                getView().stopLoading();
                                return Unit.INSTANCE;
                            });
                        }

                        // The stored value changes only on success, and even if the view is gone.
                        // For example, with a 1..100 range, progress 79 sends and stores 80.
                        setSensitivity(newSensitivity);
                    }

                    @Override
                    public void onError(DeviceMessengerException error) {
                        if (getView() != null) {
                            getView().post(() -> {
                                getView().stopLoading();
                                // On failure the seek bar goes back to the stored sensitivity,
                                // which was never changed.
                                getView().setSensitivity(getSensitivity());
                                return Unit.INSTANCE;
                            });
                        }
                    }
                });
    }

    @Override
    public void onMotionSetupModeChanged(boolean started) {
        // The stored sensitivity is sent with the start or stop flag, which is true from onResume
        // and false from onPause.
        DeviceFirmwareApiUtils.getFirmwareApi(getDevice())
                .setMotionSetupMode(getSensitivity(), started, new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {

                    }

                    @Override
                    public void onError(DeviceMessengerException error) {
                        if (getView() != null) {
                            getView().post(() -> {
                                // The firmware error message is shown to the user.
                                getView().displayError(error.getMessage());
                                return Unit.INSTANCE;
                            });
                        }
                    }
                });
    }

    protected SettingsMotionTestSensitivityRange getSensitivityRange() {
        // A PIR trigger range takes precedence over an IV one, and with neither the range is
        // 1..100.
        if (device.getDeviceCapabilities().hasPIRMotionDetectionTrigger()) {
            return new SettingsMotionTestSensitivityRange(
                    getDevice().getDeviceCapabilities().getPIRMotionDetectionTrigger().getMin(),
                    getDevice().getDeviceCapabilities().getPIRMotionDetectionTrigger().getMax());
        } else if (getDevice().getDeviceCapabilities().hasIVMotionDetectionTrigger()) {
            return new SettingsMotionTestSensitivityRange(
                    getDevice().getDeviceCapabilities().getIVMotionDetectionTrigger().getMin(),
                    getDevice().getDeviceCapabilities().getIVMotionDetectionTrigger().getMax());
        } else {
            return new SettingsMotionTestSensitivityRange(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
        }
    }

    /**
     * This must follow the same precedence as getSensitivityRange. Otherwise the offset added to
     * the progress would not match the seek bar's range.
     */
    private int getSensitivityRangeMin() {
        if (device.getDeviceCapabilities().hasPIRMotionDetectionTrigger()) {
            return getDevice().getDeviceCapabilities().getPIRMotionDetectionTrigger().getMin();
        } else if (getDevice().getDeviceCapabilities().hasIVMotionDetectionTrigger()) {
            return getDevice().getDeviceCapabilities().getIVMotionDetectionTrigger().getMin();
        }
        return DEFAULT_MIN_VALUE;
    }

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected abstract AnimationSource getAnimationSource();

    protected abstract int getSensitivity();

    protected abstract void setSensitivity(int sensitivity);

    static final int DEFAULT_MIN_VALUE = 1;
    static final int DEFAULT_MAX_VALUE = 100;
    static final int DEFAULT_STEP = 1;
    static final String DEFAULT_UNITS = "%";
    static final int DEFAULT_SENSITIVITY = 80;

    /**
     * Any other device type yields null, which createPresenter passes on.
     */
    public static SettingsMotionTestPresenter forDevice(ArloSmartDevice device) {
        if (device instanceof CameraInfo) {
            return new SettingsCameraMotionTestPresenter((CameraInfo) device);
        } else if (device instanceof LightInfo) {
            return new SettingsLightMotionTestPresenter((LightInfo) device);
        } else if (device instanceof SensorInfo) {
            return new SettingsSensorMotionTestPresenter((SensorInfo) device);
        } else {
            return null;
        }
    }
}
