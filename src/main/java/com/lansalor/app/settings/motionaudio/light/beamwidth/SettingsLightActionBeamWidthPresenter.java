/*
 * Shared base for the beam-width presenters of a light action: it binds the view through
 * BaseSettingsDeviceActionPresenter and registers itself as the view's beam-width change listener,
 * leaving onBeamWidthChanged to subclasses.
 */
package com.lansalor.app.settings.motionaudio.light.beamwidth;

import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthView;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;

public abstract class SettingsLightActionBeamWidthPresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, LightInfo, SettingsLightBeamWidthView> implements SettingsLightBeamWidthView.OnBeamWidthChangeListener {

    public SettingsLightActionBeamWidthPresenter(T device, LightInfo actionDevice) {
        super(device, actionDevice);
    }

    @Override
    public void bind(SettingsLightBeamWidthView view) {
        super.bind(view);

        view.setOnBeamWidthChangeListener(this);
    }


    /**
     * Ignores the device's type and returns the default presenter for every device.
     */
    public static SettingsLightActionBeamWidthPresenter forDevice(ArloSmartDevice device, LightInfo actionDevice) {
        return new SettingsDefaultLightBeamWidthPresenter(device, actionDevice);
    }
}
