/*
 * Lets the user choose a doorbell rule's flash mode for a light. bind builds a binder whose
 * options come from the light's flash capability values, converted with LightInfo.Flash.valueOf,
 * and whose current value comes from the doorbell's rule. onFlashChanged writes the chosen mode
 * into a temporary rule, submits it and posts the binder's refresh. onFlashChanged depends on bind
 * having set binder.
 */
package com.lansalor.app.settings.motionaudio.light.flash;

import com.annimon.stream.Stream;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.settings.lights.flash.SettingsLightFlashBinder;
import com.lansalor.app.settings.lights.flash.SettingsLightFlashView;

import java.util.ArrayList;
import java.util.List;

public class SettingsDoorbellLightFlashPresenter extends SettingsLightActionFlashPresenter<DoorbellInfo> {
    /**
     * Assigned in bind and used by onFlashChanged's callback to refresh the view.
     */
    private SettingsLightFlashBinder binder;

    public SettingsDoorbellLightFlashPresenter(DoorbellInfo baseStation, LightInfo actionDevice) {
        super(baseStation, actionDevice);
    }

    @Override
    public void bind(SettingsLightFlashView view) {
        super.bind(view);
        binder = new SettingsLightFlashBinder() {
            @Override
            protected List<LightInfo.Flash> getOptions() {
                DeviceCapabilities actionCapabilities = getActionCapabilities();
                // Missing capabilities, light setting or flash capability gives an empty option
                // list.
                if (actionCapabilities == null || actionCapabilities.getLightSetting() == null ||
                        actionCapabilities.getLightSetting().getFlash() == null)
                {
                    return new ArrayList<>();
                }

                // Each capability value is converted with Flash.valueOf, keeping the order in
                // which the capability lists them.
                return Stream.of(actionCapabilities.getLightSetting().getFlash().getValues())
                        .map(LightInfo.Flash::valueOf)
                        .toList();
            }

            @Override
            protected LightInfo.Flash getFlash() {
                // Unlike the numeric getters elsewhere, a missing states object or rule gives null
                // rather than a default mode.
                if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) return null;
                return getDevice().getStates().getRule().getLightFlash(getActionDevice().getDeviceId());
            }
        };
        binder.bind(view);
    }

    @Override
    public void onFlashChanged(LightInfo.Flash newFlash) {
        getView().startLoading();

        ArloRule rule = createTempRule();
        rule.setLightFlash(getActionDevice().getDeviceId(), newFlash);
        submitTempRule(rule, (result, passfail, msg) -> {
            getView().stopLoading();
            if (!result) getView().displayError(msg);
            getView().post(binder::refresh);
        });
    }
}
