/*
 * Coordinates the motion test screen between a device and its view. bind registers this presenter
 * as both listeners and pushes the title, description, animation, range and current sensitivity.
 * The range goes before the sensitivity because the view needs the range minimum to place the seek
 * bar. Subclasses supply the texts, the animation and the place where sensitivity is stored on the
 * device. Changes are sent through the device's firmware API, and view updates from the callbacks
 * are posted and skipped when no view is attached. forDevice picks the subclass from the device
 * type.
 */
package com.lansalor.app.settings.motiontest.ui;

import com.lansalor.app.settings.animation.AnimationSource;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.motiontest.domain.model.DefaultSettingsMotionTestSensitivityRangeFactory;
import com.lansalor.app.settings.motiontest.domain.model.SettingsMotionTestSensitivityRange;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import kotlin.Unit;

import org.json.JSONObject;

public abstract class SettingsMotionTestPresenter<V extends ArloSmartDevice> extends SettingsPresenter<SettingsMotionTestView> implements SettingsMotionTestFragment.OnSensitivityChangedListener, SettingsMotionTestFragment.OnMotionSetupModeChangedListener {

    /**
     * The minimum is also the floor for the values sent in onSensitivityChanged.
     */
    static final int DEFAULT_MIN_VALUE = 1;
    static final int DEFAULT_MAX_VALUE = 100;
    static final String DEFAULT_UNITS = "%";
    static final int DEFAULT_SENSITIVITY = 80;
    static final int DEFAULT_STEP = 1;

    private V device;

    public SettingsMotionTestPresenter(V device) {
        this.device = device;
    }

    protected V getDevice() {
        return device;
    }

    @Override
    public void bind(SettingsMotionTestView settingsMotionTestView) {
        super.bind(settingsMotionTestView);

        settingsMotionTestView.setOnMotionSetupModeChangedListener(this);
        settingsMotionTestView.setOnSensitivityChangedListener(this);
        settingsMotionTestView.setTitle(getTitle());
        settingsMotionTestView.setDescription(getDescription());
        settingsMotionTestView.setAnimationSource(getAnimationSource());
        settingsMotionTestView.setSensitivityRange(getSensitivityRange());
        settingsMotionTestView.setSensitivity(getSensitivity());
    }

    protected abstract int getSensitivity();

    @Override
    public void onSensitivityChanged(int sensitivity) {
        // The argument is seek bar progress, so one is added and the result is clamped to at least
        // the minimum: progress 0 sends 1, and progress 79 sends 80.
        int resultSensitivity = Math.max(sensitivity + 1, DEFAULT_MIN_VALUE);
        // The loading indicator is cleared in both callbacks.
        getView().startLoading();

        DeviceFirmwareApiUtils.getFirmwareApi(getDevice())
                .setMotionSensitivity(resultSensitivity, new DeviceMessageCallback() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (getView() != null) {
                            getView().post(() -> {
                                getView().stopLoading();
                                return Unit.INSTANCE;
                            });
                        }
                        // The value is stored only after the device accepts it, so getSensitivity
                        // still returns the old value if an error comes back.
                        setSensitivity(resultSensitivity);
                    }

                    @Override
                    public void onError(DeviceMessengerException error) {
                        if (getView() != null) {
                            getView().post(() -> {
                                getView().stopLoading();
                                // Resets the slider to the stored value, which undoes the user's
                                // drag.
                                getView().setSensitivity(getSensitivity());
                                return Unit.INSTANCE;
                            });
                        }
                    }
                });
    }

    protected abstract void setSensitivity(int sensitivity);

    @Override
    public void onMotionSetupModeChanged(boolean isEnabled) {
        // Sends the currently stored sensitivity along with the flag; success needs no change to
        // the view.
        DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setMotionSetupMode(getSensitivity(), isEnabled, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onError(DeviceMessengerException error) {
                if (getView() != null) {
                    getView().post(() -> {
                        getView().displayError(error.getMessage());
                        return Unit.INSTANCE;
                    });
                }
            }
        });
    }

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected SettingsMotionTestSensitivityRange getSensitivityRange() {
        // The range is built from the device, with a minimum of 1 and a maximum of 100.
        return new DefaultSettingsMotionTestSensitivityRangeFactory(device, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE).create();
    }

    protected abstract AnimationSource getAnimationSource();

    /**
     * Returns null for devices that are neither cameras nor lights; the fragment then returns that
     * null from createPresenter.
     */
    public static SettingsMotionTestPresenter forDevice(ArloSmartDevice device) {
        if (device instanceof CameraInfo) {
            return new SettingsCameraMotionTestPresenter((CameraInfo) device);
        }
        if (device instanceof LightInfo) {
            return new SettingsLightMotionTestPresenter((LightInfo) device);
        }
        return null;
    }
}
