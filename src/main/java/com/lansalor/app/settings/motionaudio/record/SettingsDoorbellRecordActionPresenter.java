/*
 * Reads and edits the recording settings that a doorbell's rule holds for one recording device,
 * keyed by that device's ID. Each getter looks up the rule in the doorbell's states and falls back
 * to a default when the states or the rule are null. Each change handler shows loading and writes
 * one value into a rule from createTempRule. It then submits that rule and, in the callback,
 * refreshes the view by reading the stored value back through the matching getter.
 */
package com.lansalor.app.settings.motionaudio.record;

import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.app.modes.record.ModeWizardRecordView;

public class SettingsDoorbellRecordActionPresenter extends SettingsRecordActionPresenter<DoorbellInfo> {

    public SettingsDoorbellRecordActionPresenter(DoorbellInfo doorbellInfo, CameraInfo actionDevice) {
        super(doorbellInfo, actionDevice);
    }

    @Override
    protected DeviceCapabilities.RecordingAction getMode() {
        // Falls back to FixedTime when the doorbell has no states or no rule yet, so the view
        // always has a mode to show.
        if ( getDevice().getStates() != null && getDevice().getStates().getRule() != null ) {
            return getDevice().getStates().getRule().getStopType(getActionDevice().getDeviceId());
        }
        return DeviceCapabilities.RecordingAction.FixedTime;
    }

    @Override
    protected int getMinRecordingDuration() {
        // Like the other duration getters, this returns 0 when no rule is available, so callers
        // cannot tell a stored 0 from a missing rule.
        if ( getDevice().getStates() != null && getDevice().getStates().getRule() != null ) {
            return getDevice().getStates().getRule().getMinRecordingDuration(getActionDevice().getDeviceId());
        }
        return 0;
    }
    @Override
    protected int getMaxRecordingDuration() {
        if ( getDevice().getStates() != null && getDevice().getStates().getRule() != null ) {
            return getDevice().getStates().getRule().getMaxRecordingDuration(getActionDevice().getDeviceId());
        }
        return 0;
    }

    @Override
    protected int getTimeout() {
        if ( getDevice().getStates() != null && getDevice().getStates().getRule() != null ) {
            return getDevice().getStates().getRule().getRecordingTimeout(getActionDevice().getDeviceId());
        }
        return 0;
    }

    @Override
    public void onRecordingModeChanged(DeviceCapabilities.RecordingAction mode) {
        getView().startLoading();
        ArloRule tempRule = createTempRule();
        tempRule.setStopType(getActionDevice().getDeviceId(), mode);
        // The callback shows the mode from getMode() rather than the requested mode, so after a
        // failed submit the view shows whatever the doorbell's stored rule still holds.
        submitTempRule(tempRule, (success, code, message) -> {
                    ((ModeWizardRecordView) getView()).stopLoading();
                    if (!success) {
                        ((ModeWizardRecordView) getView()).displayError(message);
                    }
                    ((ModeWizardRecordView) getView()).setMode(getMode());
        });
    }

    @Override
    public void onTimeoutChanged(int timeout) {
        getView().startLoading();
        ArloRule tempRule = createTempRule();
        tempRule.setRecordingTimeout(getActionDevice().getDeviceId(), timeout);
        // As with the mode change, the timeout shown afterwards is read back through getTimeout()
        // and is not taken from the argument.
        submitTempRule(tempRule, (success, code, message) -> {
                    ((ModeWizardRecordView) getView()).stopLoading();
                    if (!success) {
                        ((ModeWizardRecordView) getView()).displayError(message);
                    }
                    ((ModeWizardRecordView) getView()).setTimeout(getTimeout());
                }
        );
    }

}
