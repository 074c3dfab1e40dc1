/*
 * Callback that delivers a device's resolved capabilities, identified by the parent device id and
 * the device id.
 */
package com.lansalor.app.capabilities;

import com.lansalor.devices.capabilities.DeviceCapabilities;

public interface OnDeviceCapabilitiesReadyListener {
    void onDeviceCapabilitiesReady(String parentDeviceId, String deviceId, DeviceCapabilities capabilities);
}
