/*
 * Finds which action the rule already has enabled for the action device, so the settings screen
 * can show it as chosen. It returns null when the device from getDevice() has no states or no
 * rule, or when no action qualifies.
 */
package com.lansalor.app.settings.motionaudio.action;

import com.annimon.stream.Stream;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.modes.BaseRule;

public class SettingsDefaultActionPresenter extends SettingsDeviceActionPresenter<ArloSmartDevice> {

    public SettingsDefaultActionPresenter(ArloSmartDevice trigger, ArloSmartDevice action) {
        super(trigger, action);
    }

    @Override
    protected BaseRule.ActionProxyType getAction() {
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null)
            return null;

        ArloRule rule = getDevice().getStates().getRule();

        // Scans ActionProxyType values in declaration order and returns the first one the rule has
        // enabled for the action device's id. Email and push notification are skipped, so if those
        // are the only enabled actions the result is null.
        return Stream.of(BaseRule.ActionProxyType.values())
                .filterNot(type -> type == BaseRule.ActionProxyType.sendEmail || type == BaseRule.ActionProxyType.pushNotification)
                .filter(type -> rule.getActionEnabled(getActionDevice().getDeviceId(), type))
                .findFirst()
                .orElse(null);
    }
}
