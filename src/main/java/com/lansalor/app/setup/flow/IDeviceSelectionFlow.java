/*
 * Callback a flow implements to receive the device the user picked from a list.
 */
package com.lansalor.app.setup.flow;

import com.lansalor.devices.ArloSmartDevice;

public interface IDeviceSelectionFlow {
    void onDeviceSelected(final ArloSmartDevice selectedDevice);
}
