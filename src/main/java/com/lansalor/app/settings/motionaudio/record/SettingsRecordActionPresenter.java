/*
 * Base presenter for a camera's recording action. bind registers the presenter as the view's
 * timeout and mode listener, then fills the view from the four abstract getters. Subclasses decide
 * where those values come from and how edits are saved.
 */
package com.lansalor.app.settings.motionaudio.record;

import com.lansalor.app.modes.record.ModeWizardRecordView;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingsRecordActionPresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, CameraInfo, ModeWizardRecordView> implements ModeWizardRecordView.OnTimeoutChangeListener, ModeWizardRecordView.OnRecordingModeChangeListener {

    public SettingsRecordActionPresenter(T triggerDevice, CameraInfo actionDevice) {
        super(triggerDevice, actionDevice);
    }

    @Override
    public void bind(ModeWizardRecordView view) {
        super.bind(view);

        view.setOnTimeoutChangeListener(this);
        view.setOnRecordingModeChangeListener(this);

        // FixedTime is always offered. AutomatedStop is inserted at index 0 only when the camera
        // supports it, giving the order [AutomatedStop, FixedTime].
        List<DeviceCapabilities.RecordingAction> modes = new ArrayList<>();
        modes.add(DeviceCapabilities.RecordingAction.FixedTime);
        if (getActionCapabilities().hasRecordingActionAutomatedStop()) {
            modes.add(0, DeviceCapabilities.RecordingAction.AutomatedStop);
        }
        view.setAvailableModes(modes);
        view.setMode(getMode());
        // The range comes from the min and max getters; with no rule stored, both are 0.
        view.setTimeoutRange(getMinRecordingDuration(), getMaxRecordingDuration());
        view.setTimeout(getTimeout());
    }

    /**
     * The device is not inspected; every call returns the default presenter.
     */
    public static SettingsRecordActionPresenter forDevice(ArloSmartDevice device, CameraInfo actionDevice) {
        return new SettingsDefaultRecordActionPresenter(device, actionDevice);
    }

    protected abstract DeviceCapabilities.RecordingAction getMode();
    protected abstract int getMinRecordingDuration();
    protected abstract int getMaxRecordingDuration();
    protected abstract int getTimeout();
}
