/*
 * Routes from a camera's device-utilities settings to three screens: positioning, motion test and
 * privacy shutter test. Each method puts one string identifier of the held camera into a Bundle
 * and passes it, with the target fragment class, to startFragment. Positioning sends the device id
 * under a camera-id key. Both test screens send the unique id under a unique-id key.
 */
package com.lansalor.app.settings.deviceutilities.router;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lansalor.app.settings.SettingsGen4CameraPositioningFragment;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.motiontest.ui.SettingsMotionTestFragment;
import com.lansalor.app.settings.privacyshuttertest.SettingsPrivacyShutterTestFragmentDeviceUtilities;
import com.lansalor.devices.camera.CameraInfo;

public class SettingsCameraUtilitiesRouter extends SettingsDeviceUtilitiesRouter<CameraInfo> {

    public SettingsCameraUtilitiesRouter(SettingsRouter.Navigator navigator, @NonNull CameraInfo device) {
        super(navigator, device);
    }

    public void toPositioning() {
        // The capacity of 1 matches the single entry put below. The other two methods use the
        // default-sized Bundle.
        Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.CAMERA_ID", getDevice().getDeviceId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsGen4CameraPositioningFragment.class));
    }

    public void toMotionTest() {
        Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsMotionTestFragment.class));
    }

    public void toPrivacyShutterTest() {
        Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsPrivacyShutterTestFragmentDeviceUtilities.class));
    }
}
