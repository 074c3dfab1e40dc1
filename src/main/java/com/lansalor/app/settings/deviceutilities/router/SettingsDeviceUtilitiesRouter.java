/*
 * Base for the device-utilities routers. It keeps the device given at construction beside the
 * navigator handed to SettingsRouter, and subclasses read it back through getDevice to build their
 * bundles.
 */
package com.lansalor.app.settings.deviceutilities.router;

import androidx.annotation.NonNull;

import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.devices.ArloSmartDevice;

public class SettingsDeviceUtilitiesRouter<V extends ArloSmartDevice> extends SettingsRouter {

    // Fields
    private V device;

    public SettingsDeviceUtilitiesRouter(SettingsRouter.Navigator navigator, @NonNull V device) {
        super(navigator);
        this.device = device;
    }

    protected V getDevice() {
        return device;
    }
}
