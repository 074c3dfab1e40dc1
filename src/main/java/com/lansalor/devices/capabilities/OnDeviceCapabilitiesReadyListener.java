/*
 * Callback that receives a device's id, model number and parsed capabilities.
 */
package com.lansalor.devices.capabilities;

public interface OnDeviceCapabilitiesReadyListener {
    void onDeviceCapabilitiesReady(String uniqueDeviceId, String modelNumber, DeviceCapabilities deviceCapabilities);
}
