/*
 * Shows and edits the multi-color cycle setting that a device's automation rule applies to one
 * light. bind lets the base class register this presenter as the cycle listener, then builds a
 * binder. The binder reads the current cycle from the device's rule and the choices from the
 * action device's capabilities. onCycleChanged puts the picked cycle into a temporary rule,
 * submits it and refreshes the binder once the result arrives. The callback uses the binder field,
 * so bind must run before any cycle change is handled.
 */
package com.lansalor.app.settings.motionaudio.light.cycle;

import com.lansalor.app.settings.lights.cycle.SettingsLightCycleBinder;
import com.lansalor.app.settings.lights.cycle.SettingsLightCycleView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SettingsDefaultLightCyclePresenter extends SettingsLightActionCyclePresenter<ArloSmartDevice> {
    /**
     * Stays null until bind runs; the submit callback in onCycleChanged dereferences it.
     */
    private SettingsLightCycleBinder binder;

    public SettingsDefaultLightCyclePresenter(ArloSmartDevice device, LightInfo light) {
        super(device, light);
    }

    @Override
    public void bind(SettingsLightCycleView view) {
        super.bind(view);

        binder = new SettingsLightCycleBinder() {
            @Override
            protected int getCycle() {
                // With no device states or no rule, the screen shows cycle 0 instead of failing.
                if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
                    return getDevice().getStates().getRule().getMultiColorCycle(getActionDevice().getDeviceId());
                } else {
                    return 0;
                }
            }

            @Override
            protected List<Integer> getOptions() {
                DeviceCapabilities capabilities = getActionCapabilities();
                // A null at any step of the capability chain gives an empty option list, never
                // null.
                if (capabilities != null && capabilities.getLightSetting() != null &&
                        capabilities.getLightSetting().getColor() != null &&
                        capabilities.getLightSetting().getColor().getMulti() != null &&
                        capabilities.getLightSetting().getColor().getMulti().getCycle() != null) {
                    return capabilities.getLightSetting().getColor().getMulti().getCycle().getValues();
                }
                return new ArrayList<>();
            }
        };

        binder.bind(view);
    }

    @Override
    public void onCycleChanged(int cycle) {
        getView().startLoading();

        ArloRule tempRule = createTempRule();
        tempRule.setMultiColorCycle(getActionDevice().getDeviceId(), cycle);
        // Loading stops and the binder refreshes on both outcomes; only a failure also shows the
        // error message.
        submitTempRule(tempRule, (success, statusCode, errorMessage) -> {
            getView().stopLoading();

            if (!success) {
                getView().displayError(errorMessage);
            }

            // The refresh is queued through the view's post, and returning Unit.INSTANCE satisfies
            // the Kotlin function type that post takes.
            getView().post(() -> {
                binder.refresh();
                return Unit.INSTANCE;
            });
        });
    }
}
