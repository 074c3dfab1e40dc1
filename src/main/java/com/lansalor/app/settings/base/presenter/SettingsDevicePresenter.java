/*
 * Settings presenter tied to one device of type T, kept in a public field and read through
 * getDevice, with a shortcut to that device's capabilities.
 */
package com.lansalor.app.settings.base.presenter;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;

public class SettingsDevicePresenter<T extends ArloSmartDevice, V extends SettingsView> extends SettingsPresenter<V> {
    public T getDevice() {
        return device;
    }

    public T device;
    public SettingsDevicePresenter(T device) {
        this.device = device;
    }

    protected DeviceCapabilities getCapabilities(){
        return  device.getDeviceCapabilities();
    }

}
