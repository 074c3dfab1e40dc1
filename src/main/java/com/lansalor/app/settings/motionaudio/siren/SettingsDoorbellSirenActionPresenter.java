/*
 * Reads and submits the siren volume and timeout that a doorbell's rule holds for one siren
 * device, falling back to 0 when the doorbell has no states or no rule. Changes are sent together
 * from onAction, which takes both values from the view, submits them in one rule and then leaves
 * the screen.
 */
package com.lansalor.app.settings.motionaudio.siren;

import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.app.modes.siren.ModeWizardSirenView;

public class SettingsDoorbellSirenActionPresenter extends SettingsSirenActionPresenter<DoorbellInfo> {

    public SettingsDoorbellSirenActionPresenter(DoorbellInfo doorbellInfo, SirenInfo actionDevice) {
        super(doorbellInfo, actionDevice);
    }

    @Override
    protected boolean isVolumeSupported() {
        return true;
    }

    @Override
    protected int getVolume() {
        if ( getDevice().getStates() != null && getDevice().getStates().getRule() != null ) {
            return getDevice().getStates().getRule().getSirenVolume(getActionDevice().getDeviceId());
        }
        return 0;
    }

    @Override
    protected int getTimeout() {
        if ( getDevice().getStates() != null && getDevice().getStates().getRule() != null ) {
            return getDevice().getStates().getRule().getSirenTimeout(getActionDevice().getDeviceId());
        }
        return 0;
    }

    @Override
    public void onVolumeChanged(int level) {
    }

    @Override
    public void onTimeoutChanged(int timeout) {
    }

    @Override
    public void onAction() {
        getView().startLoading();
        ArloRule tempRule = createTempRule();
        // Both values come from the view's current controls rather than from the stored rule, so
        // whatever the user has set goes out in a single submit.
        tempRule.setSirenVolume(getActionDevice().getDeviceId(), getView().getVolume());
        tempRule.setSirenTimeout(getActionDevice().getDeviceId(), getView().getTimeout());

        // The callback navigates back whether or not the submit succeeded; on failure the error is
        // shown first.
        submitTempRule(tempRule, (success, code, message) -> {
            ((ModeWizardSirenView) getView()).stopLoading();
            if (!success) {
                ((ModeWizardSirenView) getView()).displayError(message);
            }
            ((ModeWizardSirenView) getView()).onBack();
        });
    }
}
