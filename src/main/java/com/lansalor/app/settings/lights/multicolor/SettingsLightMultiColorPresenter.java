/*
 * Presenter for the multicolor settings of one LightInfo. bind registers this presenter as both
 * click listeners on the view and attaches an anonymous binder whose getters read each color slot
 * and the cycle from the device. Taps lead to other screens: a color tap opens the color picker
 * with the light's id and the slot number. A cycle tap opens the cycle screen with the light's id.
 */
package com.lansalor.app.settings.lights.multicolor;

import android.os.Bundle;

import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter;
import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerFragment;
import com.lansalor.app.settings.lights.cycle.SettingsLightCycleFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.devices.lights.LightInfo;

public class SettingsLightMultiColorPresenter extends SettingsDevicePresenter<LightInfo, SettingsLightMultiColorView> implements SettingsLightMultiColorView.OnMultiColorClickListener, SettingsLightMultiColorView.OnCycleClickListener {

    private SettingsLightMultiColorBinder binder;

    public SettingsLightMultiColorPresenter(LightInfo device) {
        super(device);
    }

    @Override
    public void bind(SettingsLightMultiColorView view) {
        super.bind(view);

        view.setOnCycleClickListener(this);
        view.setOnMultiColorClickListener(this);

        binder = new SettingsLightMultiColorBinder() {

            @Override
            protected int getMultiColor(int position) {
                return getDevice().getColor(position);
            }

            @Override
            protected int getCycle() {
                return getDevice().getCycle();
            }
        };
        binder.bind(view);
    }

    @Override
    public void onMultiColorClicked(int num) {
        Bundle b = new Bundle(2);
        // The light is passed by device id rather than as an object. num is the 1-based slot that
        // came from the view's click.
        b.putString("com.lansalor.app.LIGHT", getDevice().getDeviceId());
        b.putInt("com.lansalor.app.MULTI_COLOR_INDEX", num);
        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(b, SettingsLightColorPickerFragment.class));
    }

    @Override
    public void onCycleClicked() {
        Bundle b = new Bundle(1);
        b.putString("com.lansalor.app.LIGHT", getDevice().getDeviceId());
        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(b, SettingsLightCycleFragment.class));
    }
}
