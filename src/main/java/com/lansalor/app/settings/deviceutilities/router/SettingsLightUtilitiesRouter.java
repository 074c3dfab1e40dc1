/*
 * Routes from a light's device-utilities settings to the motion test screen, which is its only
 * destination. It opens the same motion-test fragment as the camera router and fills the bundle
 * the same way, with the light's unique id under the unique-id key.
 */
package com.lansalor.app.settings.deviceutilities.router;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.motiontest.ui.SettingsMotionTestFragment;
import com.lansalor.devices.lights.LightInfo;

public class SettingsLightUtilitiesRouter extends SettingsDeviceUtilitiesRouter<LightInfo> {

    public SettingsLightUtilitiesRouter(SettingsRouter.Navigator navigator, @NonNull LightInfo device) {
        super(navigator, device);
    }

    public void toMotionTest() {
        Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsMotionTestFragment.class));
    }
}
