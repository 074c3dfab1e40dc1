/*
 * Opens the settings screens of a bridge. The flicker, time zone and Wi-Fi screens start as
 * fragments, each with a bundle naming the bridge. toHelpCenter launches the help center with
 * account data and ids chosen by the caller.
 */
package com.lansalor.app.settings.device.router;

import android.os.Bundle;

import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.flicker.SettingsFlickerFragment;
import com.lansalor.app.settings.flicker.bridge.SettingsFlickerBridgeFragment;
import com.lansalor.app.settings.lights.SettingsBridgeWifiFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.timezone.SettingsTimeZoneFragment;
import com.lansalor.app.settings.timezone.SettingsTimeZoneScreenParams;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonresources.R;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.helpcenter.HelpCenterLauncher;
import com.lansalor.helpcenter.ui.UiType;
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration;

public class SettingsBridgeRouter extends SettingsDeviceRouter<BridgeInfo> {

    public SettingsBridgeRouter(SettingsRouter.Navigator navigator, BridgeInfo bridge) {
        super(navigator, bridge);
    }

    public void toFlicker() {
        Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        // The same unique id argument is passed either way. With locations enabled, the
        // bridge-specific flicker fragment is used instead of the shared one.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsFlickerBridgeFragment.class));
        } else {
            startFragment(new SupportFragmentKlassBundle(bundle, SettingsFlickerFragment.class));
        }
    }

    public void toTimeZone() {
        // Falls back to the shared empty bundle when the bridge has no unique id, so the time zone
        // screen then gets no device params.
        Bundle args = Bundle.EMPTY;
        String id = getDevice().getUniqueId();
        if (id != null) {
            args = new SettingsTimeZoneScreenParams.Device(id).toArgument();
        }
        startFragment(new SupportFragmentKlassBundle(args, SettingsTimeZoneFragment.class));
    }

    public void toWifiSettings() {
        Bundle bundle = new Bundle();
        // Keyed by the bridge's device id, not by its unique id as the other screens here are.
        bundle.putString("com.lansalor.app.BRIDGE", getDevice().getDeviceId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsBridgeWifiFragment.class));
    }

    public void toHelpCenter(String deviceId, String modelNumber) {
        // The device and model ids come from the caller rather than from the bridge held by this
        // router, unlike the base station router. The token and user id are read from the account
        // manager at call time.
        HelpCenterWebExtensionConfiguration helpCenterWebExtensionConfiguration =
                AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration();
        HelpCenterLauncher.launchHelpCenterForArloDevice(
                getContext(),
                helpCenterWebExtensionConfiguration,
                CommonAccountManager.getInstance().getAccessToken(),
                CommonAccountManager.getInstance().getUserInfo().getId(),
                getContext().getString(R.string.help_center_unavailable_error),
                deviceId,
                modelNumber,
                UiType.UX4);
    }

}
