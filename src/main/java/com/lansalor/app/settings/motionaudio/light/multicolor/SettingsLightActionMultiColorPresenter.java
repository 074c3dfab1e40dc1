/*
 * Handles taps on the multi-color screen of a rule action's light by opening other settings
 * screens. bind registers this presenter for both slot taps and cycle taps. Each tap builds a
 * fragment request from the base class's default bundle and hands it to the view's navigator.
 */
package com.lansalor.app.settings.motionaudio.light.multicolor;

import android.os.Bundle;

import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerFragment;
import com.lansalor.app.settings.lights.cycle.SettingsLightCycleFragment;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorView;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;

public abstract class SettingsLightActionMultiColorPresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, LightInfo, SettingsLightMultiColorView> implements SettingsLightMultiColorView.OnCycleClickListener, SettingsLightMultiColorView.OnMultiColorClickListener {
    public SettingsLightActionMultiColorPresenter(T device, LightInfo light) {
        super(device, light);
    }

    @Override
    public void bind(SettingsLightMultiColorView view) {
        super.bind(view);

        // Both listeners are set only after the base class has bound the view.
        view.setOnMultiColorClickListener(this);
        view.setOnCycleClickListener(this);
    }

    @Override
    public void onMultiColorClicked(int index) {
        Bundle bundle = getDefaultBundle();
        // The tapped slot is passed to the color picker under this key. For example, tapping slot
        // 2 opens the picker with index 2 alongside the default bundle's values.
        bundle.putInt("com.lansalor.app.MULTI_COLOR_INDEX", index);

        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(bundle, SettingsLightColorPickerFragment.class));
    }

    @Override
    public void onCycleClicked() {
        // The cycle screen needs no slot index, so it gets the default bundle as it is.
        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightCycleFragment.class));
    }

    /**
     * Every device gets the default multi-color presenter.
     */
    public static SettingsLightActionMultiColorPresenter forDevice(ArloSmartDevice device, LightInfo light) {
        return new SettingsDefaultLightMultiColorPresenter(device, light);
    }
}
