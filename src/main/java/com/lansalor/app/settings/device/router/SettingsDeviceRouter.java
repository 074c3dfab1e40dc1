/*
 * Holds the device that a settings router works on and provides the routes shared by every device
 * kind: utilities, device info, the connected-to-location screen and default-mode settings.
 * Subclasses such as the camera and light routers read the device through getDevice and open their
 * own screens with startFragment from SettingsRouter.
 */
package com.lansalor.app.settings.device.router;

import android.os.Bundle;

import com.lansalor.app.routines.graphcontainer.RoutinesDeviceSettingsHostFragment;
import com.lansalor.app.settings.SettingsDeviceInfoFragment;
import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.deviceutilities.SettingsDeviceUtilitiesFragment;
import com.lansalor.app.settings.locations.connectedto.SettingsConnectedToLocationFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setup.camera.kingfisher.settings.KingfisherSettingsDeviceInfoFragment;
import com.lansalor.devices.ArloSmartDevice;

public class SettingsDeviceRouter<V extends ArloSmartDevice> extends SettingsRouter {

    /**
     * The device is set once in the constructor and never reassigned; each route reads its id from
     * it at call time.
     */
    private V device;

    public SettingsDeviceRouter(SettingsRouter.Navigator navigator, V device) {
        super(navigator);
        this.device = device;
    }

    protected V getDevice() {
        return device;
    }

    public void toDeviceUtilities() {
        final Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsDeviceUtilitiesFragment.class));
    }

    public void toDeviceInfo() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", device.getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, SettingsDeviceInfoFragment.class));
    }

    /**
     * Takes the same unique-id argument as toDeviceInfo but opens the Kingfisher device info
     * screen. This router does not check the model, so the caller chooses which route applies.
     */
    public void toGoV2DeviceInfo() {
        final Bundle bundle = new Bundle();
        bundle.putString("com.lansalor.app.UNIQUE_ID", device.getUniqueId());
        startFragment(new SupportFragmentKlassBundle(bundle, KingfisherSettingsDeviceInfoFragment.class));
    }

    public void toUserLocationScreen() {
        // The location fragment's companion builds the argument Bundle from the unique id, so the
        // key name is not fixed here.
        startFragment(new SupportFragmentKlassBundle(SettingsConnectedToLocationFragment.Companion.createArguments(device.getUniqueId()), SettingsConnectedToLocationFragment.class));
    }

    /**
     * Unlike the other routes, this one passes the device id rather than the unique id, and uses
     * the bare key "deviceId".
     */
    public void toDefaultModeSettings() {
        final Bundle bundle = new Bundle();
        bundle.putString("deviceId", device.getDeviceId());
        startFragment(new SupportFragmentKlassBundle(bundle, RoutinesDeviceSettingsHostFragment.class));
    }
}
