/*
 * Base for light-action colour pickers: bind registers this presenter as the view's colour
 * listener and at once pushes the current colour, and refresh re-reads that colour through the
 * subclass's getColor. The static factories choose between the single-colour subclass and the
 * indexed multi-colour subclass.
 */
package com.lansalor.app.settings.motionaudio.light.colorpicker;

import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerView;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;

public abstract class SettingsLightActionColorPickerPresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, LightInfo, SettingsLightColorPickerView> implements SettingsLightColorPickerView.OnColorChangeListener {

    public SettingsLightActionColorPickerPresenter(T device, LightInfo actionDevice) {
        super(device, actionDevice);
    }

    @Override
    public void bind(SettingsLightColorPickerView view) {
        super.bind(view);
        view.setOnColorChangeListener(this);
        // The first colour is pushed here at bind time; later updates rely on subclasses calling
        // refresh after a submit.
        refresh();
    }

    protected void refresh() {
        getView().setColor(getColor());
    }

    protected abstract int getColor();

    public static SettingsLightActionColorPickerPresenter single(ArloSmartDevice device, LightInfo actionDevice) {
        return new SettingsDefaultLightSingleColorPresenter(device, actionDevice);
    }

    /**
     * multiIndex is passed on unchanged and picks which multi-colour slot the new presenter reads
     * and writes.
     */
    public static SettingsLightActionColorPickerPresenter multi(ArloSmartDevice device, LightInfo actionDevice, int multiIndex) {
        return new SettingsDefaultLightMultiColorPickerPresenter(device, actionDevice, multiIndex);
    }


}
