/*
 * Abstract presenter for configuring a light that a trigger device's rule acts on. Binding
 * registers this presenter as the view's brightness, duration and option listener. The color and
 * flash options open their settings fragments with the default bundle. Subclasses supply the
 * brightness and duration change handlers. The static factory always returns the default subclass.
 */
package com.lansalor.app.settings.motionaudio.light;

import com.lansalor.app.modes.light.ModeWizardLightView;
import com.lansalor.app.settings.lights.color.SettingsLightColorFragment;
import com.lansalor.app.settings.lights.flash.SettingsLightFlashFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.lights.LightInfo;

public abstract class SettingsLightActionPresenter<T extends ArloSmartDevice>
        extends BaseSettingsDeviceActionPresenter<T, LightInfo, ModeWizardLightView>
        implements ModeWizardLightView.OnBrightnessChangeListener,
        ModeWizardLightView.OnOptionClickListener,
        ModeWizardLightView.OnDurationChangeListener {

    public SettingsLightActionPresenter(T triggerDevice, LightInfo actionDevice) {
        super(triggerDevice, actionDevice);
    }

    @Override
    public void bind(ModeWizardLightView view) {
        super.bind(view);
        view.setOnBrightnessChangeListener(this);
        view.setOnDurationChangeListener(this);
        view.setOnOptionClickListener(this);
    }

    @Override
    public void onColorOptionClicked() {
        // Navigation goes through the view's navigator, passing the base presenter's default
        // bundle together with the fragment class to start. The flash option below follows the
        // same pattern with the flash settings fragment.
        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightColorFragment.class));
    }

    @Override
    public void onFlashOptionClicked() {
        getView().getNavigator().startFragment(new SupportFragmentKlassBundle(getDefaultBundle(), SettingsLightFlashFragment.class));
    }

    // Factory
    public static SettingsLightActionPresenter forDevice(ArloSmartDevice device, LightInfo actionDevice) {
        return new SettingsDefaultLightActionPresenter(device, actionDevice);
    }
}
