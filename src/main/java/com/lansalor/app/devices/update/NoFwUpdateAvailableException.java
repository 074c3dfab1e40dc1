/*
 * Checked exception raised when a device has no pending firmware update; getMessage builds its
 * text on each call and adds the device's unique id when a device was given.
 */
package com.lansalor.app.devices.update;

import com.lansalor.devices.ArloSmartDevice;

public class NoFwUpdateAvailableException extends Exception {

    private ArloSmartDevice mDevice;

    public NoFwUpdateAvailableException(ArloSmartDevice device) {
        mDevice = device;
    }

    @Override
    public String getMessage() {
        StringBuilder msg = new StringBuilder("No update available for device");
        msg.append((mDevice != null) ? ": " + mDevice.getUniqueId() : "");
        return msg.toString();
    }
}
