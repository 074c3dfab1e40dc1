/*
 * Routes a light's settings entries. The dusk-to-dawn and light-settings fragments receive the
 * light's device id, and the help entry opens the web help center for this light. The light is
 * held by SettingsDeviceRouter, which also supplies the shared info and utilities routes.
 */
package com.lansalor.app.settings.device.router;

import android.os.Bundle;

import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.lights.SettingsLightDuskToDawnFragment;
import com.lansalor.app.settings.lights.lightsettings.LightSettingsFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonresources.R;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.helpcenter.HelpCenterLauncher;
import com.lansalor.helpcenter.ui.UiType;
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration;

/**
 * Light settings screens are keyed by device id under "com.lansalor.app.LIGHT", not by unique id.
 */
public class SettingsLightRouter extends SettingsDeviceRouter<LightInfo> {
    public SettingsLightRouter(SettingsRouter.Navigator navigator, LightInfo device) {
        super(navigator, device);
    }

    public void toDuskToDawnSensor() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.LIGHT", getDevice().getDeviceId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsLightDuskToDawnFragment.class));
    }

    /**
     * Uses the same LIGHT key and device id as toDuskToDawnSensor, so both screens find the light
     * by the same id.
     */
    public void toLightSettings() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.LIGHT", getDevice().getDeviceId());
        startFragment(new SupportFragmentKlassBundle(bundle, LightSettingsFragment.class));
    }

    /**
     * Always opens the UX4 web help center, with no in-app fallback; the camera router instead
     * chooses between the two by the locations flag. The token and user id are read when help is
     * opened, and getUserInfo() must be non-null at that point.
     */
    public void toHelpCenter() {
        final HelpCenterWebExtensionConfiguration helpCenterConfiguration = AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration();
        HelpCenterLauncher.launchHelpCenterForArloDevice(
                getContext(),
                helpCenterConfiguration,
                CommonAccountManager.getInstance().getAccessToken(),
                CommonAccountManager.getInstance().getUserInfo().getId(),
                getContext().getString(R.string.help_center_unavailable_error),
                getDevice().getDeviceId(),
                getDevice().getModelId(),
                UiType.UX4);
    }

}
