/*
 * Presents the color-cycle step for a multi-color light in the wizard. bind registers this
 * presenter as the listener. It then builds a binder that reads the current cycle from the rule
 * and the allowed cycles from the device's on-action multi-color capability. A change is saved to
 * the rule and the binder is refreshed. bind must come first, since the binder is created there.
 */
package com.lansalor.app.modes.light.cycle;

import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.settings.lights.cycle.SettingsLightCycleBinder;
import com.lansalor.app.settings.lights.cycle.SettingsLightCycleView;
import com.lansalor.devices.capabilities.DeviceCapabilities;

import java.util.ArrayList;
import java.util.List;

public class ModeWizardLightCyclePresenter extends ModeWizardPresenter<SettingsLightCycleView> implements SettingsLightCycleView.OnCycleChangeListener {

    private SettingsLightCycleBinder binder;

    public ModeWizardLightCyclePresenter(final ModeWizardArguments modeWizardArguments) {
        super(modeWizardArguments);
    }

    @Override
    public void bind(final SettingsLightCycleView view) {
        super.bind(view);
        view.setOnCycleChangeListener(this);
        binder = new SettingsLightCycleBinder() {
            @Override
            protected int getCycle() {
                return getRule().getMultiColorCycle(getActionDeviceId());
            }

            @Override
            protected List<Integer> getOptions() {
                DeviceCapabilities deviceCapabilities = getActionDevice().getDeviceCapabilities();
                // Each level of the capability chain is null-checked. If any level is missing, the
                // options are an empty list rather than null.
                if (deviceCapabilities != null && deviceCapabilities.getLightOnActionColor() != null && deviceCapabilities.getLightOnActionColor().getMulti() != null && deviceCapabilities.getLightOnActionColor().getMulti().getCycle() != null)
                    return deviceCapabilities.getLightOnActionColor().getMulti().getCycle().getValues();
                return new ArrayList<>();
            }

        };
        binder.bind(view);
    }

    @Override
    public void onCycleChanged(final int cycle) {
        // The cycle is saved before refresh, so the binder reads back the new value.
        getRule().setMultiColorCycle(getActionDeviceId(), cycle);
        binder.refresh();
    }

}
