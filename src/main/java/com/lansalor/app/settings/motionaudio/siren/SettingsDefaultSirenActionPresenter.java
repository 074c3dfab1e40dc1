/*
 * Siren action presenter that reads volume and timeout for one siren device from the trigger
 * device's rule. It saves both values only when the bar action fires.
 */
package com.lansalor.app.settings.motionaudio.siren;

import com.lansalor.app.modes.siren.ModeWizardSirenView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;

@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess", "UnusedParameters"})
public class SettingsDefaultSirenActionPresenter extends SettingsSirenActionPresenter<ArloSmartDevice> {

    public SettingsDefaultSirenActionPresenter(ArloSmartDevice triggerDevice, ArloSmartDevice actionDevice) {
        super(triggerDevice, actionDevice);
    }

    @Override
    protected int getVolume() {
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) {
            return 0;
        }

        return getDevice().getStates().getRule().getSirenVolume(getActionDevice().getDeviceId());
    }

    @Override
    protected int getTimeout() {
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) {
            return 0;
        }

        return getDevice().getStates().getRule().getSirenTimeout(getActionDevice().getDeviceId());
    }

    @Override
    protected boolean isVolumeSupported() {
        // Always true, so bind always shows and fills the volume control.
        return true;
    }

    // Slider moves are not saved one at a time; onAction reads the final volume and timeout from
    // the view.
    @Override
    public void onVolumeChanged(int volume) {
        // do nothing
    }

    @Override
    public void onTimeoutChanged(int timeout) {
        // do nothing
    }

    @Override
    public void onAction() {
        getView().startLoading();

        ArloRule rule = createTempRule();
        // Both values are read from the view at the moment of saving and are keyed by the siren's
        // device id.
        rule.setSirenVolume(getActionDevice().getDeviceId(), getView().getVolume());
        rule.setSirenTimeout(getActionDevice().getDeviceId(), getView().getTimeout());
        submitTempRule(rule, (state, errorCode, errorMessage) -> {
            ((ModeWizardSirenView)getView()).stopLoading();
            // The screen is closed after the request whether it succeeded or not, once any error
            // has been shown.
            if (!state) {
                ((ModeWizardSirenView)getView()).displayError(errorMessage);
            }
            ((ModeWizardSirenView)getView()).onBack();
        });
    }
}
