/*
 * Callback a flow implements for when the user chooses to edit a device's name.
 */
package com.lansalor.app.setup.flow;

import com.lansalor.devices.ArloSmartDevice;

public interface INameEditSelectionFlow {
    void onNameEditSelected(final ArloSmartDevice selectedDevice);
}
