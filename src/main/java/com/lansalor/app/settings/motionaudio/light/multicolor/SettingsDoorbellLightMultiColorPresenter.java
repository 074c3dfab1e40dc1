/*
 * Displays a light's multi-color setting from a doorbell rule. bind creates a binder whose
 * getMultiColor(index) and getCycle read the per-slot color and the cycle from the doorbell's
 * current rule for the light's device id. This class only reads the rule and never writes it.
 */
package com.lansalor.app.settings.motionaudio.light.multicolor;

import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorBinder;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorView;

public class SettingsDoorbellLightMultiColorPresenter extends SettingsLightActionMultiColorPresenter<DoorbellInfo> {
    private SettingsLightMultiColorBinder binder;

    public SettingsDoorbellLightMultiColorPresenter(DoorbellInfo baseStation, LightInfo actionDevice) {
        super(baseStation, actionDevice);
    }

    @Override
    public void bind(SettingsLightMultiColorView view) {
        super.bind(view);
        binder = new SettingsLightMultiColorBinder() {
            @Override
            protected int getMultiColor(int index) {
                // Both getters return 0 when the states object or rule is missing, so the binder
                // gets 0 instead of a null dereference.
                if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) return 0;
                return getDevice().getStates().getRule().getMultiColor(getActionDevice().getDeviceId(), index);
            }

            @Override
            protected int getCycle() {
                if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) return 0;
                return getDevice().getStates().getRule().getMultiColorCycle(getActionDevice().getDeviceId());
            }
        };
        binder.bind(view);
    }
}
