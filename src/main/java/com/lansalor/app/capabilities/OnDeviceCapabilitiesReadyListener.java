package com.lansalor.app.capabilities;

/**
 * Called once capabilities for a device are available; parentDeviceId identifies the device it
 * sits under.
 */
public interface OnDeviceCapabilitiesReadyListener {
    void onDeviceCapabilitiesReady(String parentDeviceId, String deviceId, DeviceCapabilities capabilities);
}
