/*
 * Base presenter for the flash screen of a rule action's light. Once the device-action base binds
 * the view, it registers itself as the flash-change listener, leaving onFlashChanged and the
 * binder to subclasses.
 */
package com.lansalor.app.settings.motionaudio.light.flash;

import com.lansalor.app.settings.lights.flash.SettingsLightFlashView;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;

public abstract class SettingsLightActionFlashPresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, LightInfo, SettingsLightFlashView> implements SettingsLightFlashView.OnFlashChangeListener {
    public SettingsLightActionFlashPresenter(T device, LightInfo light) {
        super(device, light);
    }

    @Override
    public void bind(SettingsLightFlashView view) {
        super.bind(view);

        view.setOnFlashChangeListener(this);
    }

    /**
     * Every device gets the default flash presenter.
     */
    public static SettingsLightActionFlashPresenter forDevice(ArloSmartDevice device, LightInfo light) {
        return new SettingsDefaultLightFlashPresenter(device, light);
    }
}
