/*
 * Base for the colour-mode presenters of a light action. bind turns off editing for unselected
 * modes and registers this presenter for both mode changes and edit clicks; onColorModeChanged is
 * left to subclasses. An edit click opens the editor screen that matches the chosen mode and
 * passes it the base class's default bundle.
 */
package com.lansalor.app.settings.motionaudio.light.color;

import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthFragment;
import com.lansalor.app.settings.lights.color.SettingsLightColorView;
import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerFragment;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;

public abstract class SettingsLightActionColorPresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, LightInfo, SettingsLightColorView> implements SettingsLightColorView.OnColorModeChangeListener, SettingsLightColorView.OnColorModeEditClickListener {

    public SettingsLightActionColorPresenter(T device, LightInfo actionDevice) {
        super(device, actionDevice);
    }

    @Override
    public void bind(SettingsLightColorView view) {
        super.bind(view);

        view.setEditableWhenUnselected(false);

        view.setOnColorModeChangeListener(this);
        view.setOnColorModeEditClickListener(this);
    }

    @Override
    public void onColorModeEditClick(LightInfo.ColorMode colorMode) {
        // White opens the beam-width screen, single opens the colour picker and multi opens the
        // multi-colour screen; any other mode starts nothing.
        switch (colorMode) {
            case white:
                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightBeamWidthFragment.class));
                break;
            case single:
                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightColorPickerFragment.class));
                break;
            case multi:
                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightMultiColorFragment.class));
                break;
        }
    }


    /**
     * Returns the default colour presenter whatever the device is.
     */
    public static SettingsLightActionColorPresenter forDevice(ArloSmartDevice device, LightInfo actionDevice) {
        return new SettingsDefaultLightColorPresenter(device, actionDevice);
    }
}
