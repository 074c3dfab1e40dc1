/*
 * Lets the user choose a doorbell rule's multi-color cycle for a light. bind creates an anonymous
 * binder that reads the current cycle from the doorbell's rule and the allowed cycle values from
 * the light's capabilities. onCycleChanged submits a temporary rule with the new cycle and posts
 * the binder's refresh. Because binder is assigned only in bind, onCycleChanged needs bind to have
 * run first.
 */
package com.lansalor.app.settings.motionaudio.light.cycle;

import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.settings.lights.cycle.SettingsLightCycleBinder;
import com.lansalor.app.settings.lights.cycle.SettingsLightCycleView;

import java.util.ArrayList;
import java.util.List;

public class SettingsDoorbellLightCyclePresenter extends SettingsLightActionCyclePresenter<DoorbellInfo> {
    /**
     * Assigned in bind and used by onCycleChanged's callback to refresh the view.
     */
    private SettingsLightCycleBinder binder;

    public SettingsDoorbellLightCyclePresenter(DoorbellInfo baseStation, LightInfo actionDevice) {
        super(baseStation, actionDevice);
    }

    @Override
    public void bind(SettingsLightCycleView view) {
        super.bind(view);
        binder = new SettingsLightCycleBinder() {
            @Override
            protected int getCycle() {
                // With no states or rule, the cycle reads as 0.
                if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) return 0;
                return getDevice().getStates().getRule().getMultiColorCycle(getActionDevice().getDeviceId());
            }

            @Override
            protected List<Integer> getOptions() {
                DeviceCapabilities actionCapabilities = getActionCapabilities();
                // A null at any link of the chain (capabilities, light setting, color, multi,
                // cycle) gives an empty option list rather than a NullPointerException.
                if (actionCapabilities == null || actionCapabilities.getLightSetting() == null ||
                        actionCapabilities.getLightSetting().getColor() == null ||
                        actionCapabilities.getLightSetting().getColor().getMulti() == null ||
                        actionCapabilities.getLightSetting().getColor().getMulti().getCycle() == null)
                {
                    return new ArrayList<>();
                }

                return actionCapabilities.getLightSetting().getColor().getMulti().getCycle().getValues();
            }
        };
        binder.bind(view);
    }

    @Override
    public void onCycleChanged(int newCycle) {
        getView().startLoading();

        ArloRule rule = createTempRule();
        rule.setMultiColorCycle(getActionDevice().getDeviceId(), newCycle);
        submitTempRule(rule, (result, passfail, msg) -> {
            getView().stopLoading();
            if (!result) getView().displayError(msg);
            // Posted even when submission fails, so the view is refreshed through the binder after
            // every submission.
            getView().post(binder::refresh);
        });
    }
}
