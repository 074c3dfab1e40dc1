/*
 * Reads and edits one camera's recording settings stored in the trigger device's rule, keyed by
 * the camera's device id. Each getter falls back to a default when the device has no states or no
 * rule. Each edit builds a rule with createTempRule, changes one field and submits it, then, on
 * the view's thread, stops the spinner, shows any error and re-reads the value into the view.
 */
package com.lansalor.app.settings.motionaudio.record;

import com.lansalor.app.modes.record.ModeWizardRecordView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;

import kotlin.Unit;

@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess", "UnusedParameters"})
public class SettingsDefaultRecordActionPresenter extends SettingsRecordActionPresenter<ArloSmartDevice> {

    public SettingsDefaultRecordActionPresenter(ArloSmartDevice triggerDevice, CameraInfo actionDevice) {
        super(triggerDevice, actionDevice);
    }

    @Override
    protected DeviceCapabilities.RecordingAction getMode() {
        // With no states or no rule there is nothing stored, so FixedTime is reported as the mode.
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) {
            return DeviceCapabilities.RecordingAction.FixedTime;
        }

        return getDevice().getStates().getRule().getStopType(getActionDevice().getDeviceId());
    }

    @Override
    protected int getMinRecordingDuration() {
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) {
            // Returns 0 when there is no rule; the same guard repeats in each getter below.
            return 0;
        }

        return getDevice().getStates().getRule().getMinRecordingDuration(getActionDevice().getDeviceId());
    }

    @Override
    protected int getMaxRecordingDuration() {
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) {
            return 0;
        }

        return getDevice().getStates().getRule().getMaxRecordingDuration(getActionDevice().getDeviceId());
    }

    @Override
    protected int getTimeout() {
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) {
            return 0;
        }

        return getDevice().getStates().getRule().getRecordingTimeout(getActionDevice().getDeviceId());
    }

    @Override
    public void onRecordingModeChanged(DeviceCapabilities.RecordingAction mode) {
        // The spinner started here is stopped only inside the posted callback, on success and on
        // failure alike.
        getView().startLoading();

        ArloRule rule = createTempRule();
        rule.setStopType(getActionDevice().getDeviceId(), mode);
        submitTempRule(rule, (state, errorCode, errorMessage) -> ((ModeWizardRecordView)getView()).post(() -> {
            ((ModeWizardRecordView)getView()).stopLoading();
            // On failure the error text is shown, but the mode is still re-read through getMode()
            // below, so the view shows what the device rule holds rather than the user's pick.
            if (!state) {
                ((ModeWizardRecordView)getView()).displayError(errorMessage);
            }
            ((ModeWizardRecordView)getView()).setMode(getMode());
            // post takes a Kotlin function, so the Java lambda has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        }));
    }

    @Override
    public void onTimeoutChanged(int timeout) {
        getView().startLoading();

        ArloRule rule = createTempRule();
        // Only this camera's timeout entry is changed; every other entry stays as createTempRule
        // built it.
        rule.setRecordingTimeout(getActionDevice().getDeviceId(), timeout);
        submitTempRule(rule, (state, errorCode, errorMessage) -> ((ModeWizardRecordView)getView()).post(() -> {
            ((ModeWizardRecordView)getView()).stopLoading();
            if (!state) {
                ((ModeWizardRecordView)getView()).displayError(errorMessage);
            }
            ((ModeWizardRecordView)getView()).setTimeout(getTimeout());
            return Unit.INSTANCE;
        }));
    }
}
