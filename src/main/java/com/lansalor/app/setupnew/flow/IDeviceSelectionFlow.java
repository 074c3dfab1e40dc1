/*
 * Receives the device the user picked on a selection page.
 */
package com.lansalor.app.setupnew.flow;

import com.lansalor.devices.ArloSmartDevice;

public interface IDeviceSelectionFlow {
    void onDeviceSelected(ArloSmartDevice arloSmartDevice);
}
