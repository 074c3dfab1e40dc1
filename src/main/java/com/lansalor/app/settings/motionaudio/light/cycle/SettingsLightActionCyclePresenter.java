/*
 * Base presenter for the cycle screen of a rule action's light. After the device-action base binds
 * the view, it registers itself as the view's cycle-change listener, so subclasses only supply
 * onCycleChanged and a binder.
 */
package com.lansalor.app.settings.motionaudio.light.cycle;

import com.lansalor.app.settings.lights.cycle.SettingsLightCycleView;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;

public abstract class SettingsLightActionCyclePresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, LightInfo, SettingsLightCycleView> implements SettingsLightCycleView.OnCycleChangeListener {
    public SettingsLightActionCyclePresenter(T device, LightInfo light) {
        super(device, light);
    }

    @Override
    public void bind(SettingsLightCycleView view) {
        super.bind(view);

        view.setOnCycleChangeListener(this);
    }

    /**
     * Gives the default presenter for every device, whatever its type.
     */
    public static SettingsLightActionCyclePresenter forDevice(ArloSmartDevice device, LightInfo light) {
        return new SettingsDefaultLightCyclePresenter(device, light);
    }
}
