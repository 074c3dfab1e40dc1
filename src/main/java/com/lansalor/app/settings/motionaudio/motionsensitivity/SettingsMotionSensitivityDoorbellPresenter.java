/*
 * Reads and sets the motion sensitivity in a doorbell's rule. getCurrentSensitivity follows the
 * path from rule to motion trigger to sensitivity property to integer value, and falls back to
 * getDefaultSensitivity when any step is null. onMotionSensitivityChanged writes the new value
 * into a temporary rule and submits it.
 */
package com.lansalor.app.settings.motionaudio.motionsensitivity;

import com.lansalor.devices.automation.ArloProperty;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.modes.BaseRule;

public class SettingsMotionSensitivityDoorbellPresenter extends SettingsMotionSensitivityPresenter<DoorbellInfo> {

    public SettingsMotionSensitivityDoorbellPresenter(DoorbellInfo baseStation) {
        super(baseStation);
    }

    @Override
    protected int getCurrentSensitivity() {
        // Each getter in the chain is called again for every null check and once more in the
        // return. The checks stop at the first null, so a missing trigger or property never
        // reaches getInteger.
        if (getDevice().getStates() != null &&
                getDevice().getStates().getRule() != null &&
                getDevice().getStates().getRule().getTrigger(BaseRule.TriggerProxyType.motion) != null &&
                getDevice().getStates().getRule().getTrigger(BaseRule.TriggerProxyType.motion).getProperty(ArloProperty.Property.sensitivity) != null &&
                getDevice().getStates().getRule().getTrigger(BaseRule.TriggerProxyType.motion).getProperty(ArloProperty.Property.sensitivity).getInteger() != null)
        {
            return getDevice().getStates().getRule().getTrigger(BaseRule.TriggerProxyType.motion).getProperty(ArloProperty.Property.sensitivity).getInteger();
        } else {
            return getDefaultSensitivity();
        }
    }

    @Override
    public void onMotionSensitivityChanged(int value) {
        getView().startLoading();

        ArloRule rule = createTempRule();
        rule.setMotionSensitivity(value);
        submitTempRule(rule, (result, passfail, msg) -> {
            getView().stopLoading();
            // Unlike the light presenters, nothing is refreshed after submission. Loading ends,
            // and an error is shown only on failure.
            if (!result) getView().displayError(msg);
        });
    }
}
