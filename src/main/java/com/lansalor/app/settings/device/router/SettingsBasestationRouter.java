/*
 * Opens the settings screens of a base station. The time zone, flicker and storage screens start
 * as fragments through the base router, each with a bundle naming this device. Help opens the help
 * center with the account's token and user id plus the device and model ids.
 */
package com.lansalor.app.settings.device.router;

import android.os.Bundle;

import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.device.basestation.storage.SettingsStorageFragment;
import com.lansalor.app.settings.device.basestation.storage.SettingsStorageMigratedFragment;
import com.lansalor.app.settings.flicker.SettingsFlickerFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.timezone.SettingsTimeZoneFragment;
import com.lansalor.app.settings.timezone.SettingsTimeZoneScreenParams;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonresources.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.helpcenter.HelpCenterLauncher;
import com.lansalor.helpcenter.ui.UiType;
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration;

public class SettingsBasestationRouter extends SettingsDeviceRouter<BaseStation> {

    public SettingsBasestationRouter(SettingsRouter.Navigator navigator, BaseStation device) {
        super(navigator, device);
    }

    public void toTimeZone() {
        // Starts as the shared empty bundle, and device params are added only when the device has
        // a unique id. A missing id therefore opens the time zone screen without them.
        Bundle args = Bundle.EMPTY;
        String id = getDevice().getUniqueId();
        if (id != null) {
            args = new SettingsTimeZoneScreenParams.Device(id).toArgument();
        }

        startFragment(new SupportFragmentKlassBundle(args, SettingsTimeZoneFragment.class));
    }

    public void toFlicker() {
        Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsFlickerFragment.class));
    }

    public void toStorageSettings() {
        // Both branches pass the same unique id under the same key. The locations flag only
        // decides which storage fragment is started.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            Bundle arguments = new Bundle();
            arguments.putString("com.lansalor.app.BASESTATION_UNIQUE_ID", getDevice().getUniqueId());
            startFragment(new SupportFragmentKlassBundle(arguments, SettingsStorageMigratedFragment.class));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("com.lansalor.app.BASESTATION_UNIQUE_ID", getDevice().getUniqueId());
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsStorageFragment.class));
        }
    }

    public void toHelp() {
        // The configuration comes from the help center module of the app-wide singleton. The token
        // and user id are read from the account manager at call time, an error string is taken
        // from resources, and the UX4 UI type is requested.
        HelpCenterWebExtensionConfiguration helpCenterWebExtensionConfiguration =
                AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration();
        HelpCenterLauncher.launchHelpCenterForArloDevice(
                getContext(),
                helpCenterWebExtensionConfiguration,
                CommonAccountManager.getInstance().getAccessToken(),
                CommonAccountManager.getInstance().getUserInfo().getId(),
                getContext().getString(R.string.help_center_unavailable_error),
                getDevice().getDeviceId(),
                getDevice().getModelId(),
                UiType.UX4);

    }
}
