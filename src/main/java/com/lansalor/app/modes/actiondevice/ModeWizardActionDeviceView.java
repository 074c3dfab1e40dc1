/*
 * Contract for the device-picker screen: the presenter supplies the list and an optional
 * preselection, reads the current selection back, and hears about each pick through
 * OnDeviceSelectedListener.
 */
package com.lansalor.app.modes.actiondevice;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.ArloSmartDevice;

import java.util.List;

public interface ModeWizardActionDeviceView extends SettingsView {
    void setOnDeviceSelectedListener(OnDeviceSelectedListener deviceSelectedListener);

    void setDevices(List<ArloSmartDevice> devices);

    void setSelectedDevice(ArloSmartDevice selectedDevice);
    ArloSmartDevice getSelectedDevice();

    interface OnDeviceSelectedListener {
        void onDeviceSelected(ArloSmartDevice device);
    }
}
