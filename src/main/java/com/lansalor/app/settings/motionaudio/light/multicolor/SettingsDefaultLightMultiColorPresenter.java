/*
 * Shows the multi-color slots and the cycle that a device's rule applies to one light, without
 * editing them on this screen. bind first lets the base class hook up the click listeners, then
 * builds a binder whose getters read the rule's colors and cycle.
 */
package com.lansalor.app.settings.motionaudio.light.multicolor;

import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorBinder;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;

public class SettingsDefaultLightMultiColorPresenter extends SettingsLightActionMultiColorPresenter<ArloSmartDevice> {
    private SettingsLightMultiColorBinder binder;

    public SettingsDefaultLightMultiColorPresenter(ArloSmartDevice device, LightInfo light) {
        super(device, light);
    }

    @Override
    public void bind(SettingsLightMultiColorView view) {
        super.bind(view);

        binder = new SettingsLightMultiColorBinder() {
            @Override
            protected int getMultiColor(int index) {
                // If the device has no states or no rule, every slot index reads as 0.
                if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
                    return getDevice().getStates().getRule().getMultiColor(getActionDevice().getDeviceId(), index);
                } else {
                    return 0;
                }
            }

            @Override
            protected int getCycle() {
                // Same lookup as the cycle screen, with 0 when there is no rule.
                if (getDevice().getStates() != null && getDevice().getStates().getRule() != null) {
                    return getDevice().getStates().getRule().getMultiColorCycle(getActionDevice().getDeviceId());
                } else {
                    return 0;
                }
            }
        };

        binder.bind(view);
    }
}
