/*
 * Receives the device the user chose to rename during setup.
 */
package com.lansalor.app.setupnew.flow;

import com.lansalor.devices.ArloSmartDevice;

public interface INameEditSelectionFlow {
    void onNameEditSelected(ArloSmartDevice arloSmartDevice);
}
