/*
 * Receives the set of gateway devices that one discovery run found, possibly empty.
 */
package com.lansalor.app.setup.discovery;

import com.lansalor.devices.camera.GatewayArloSmartDevice;

import java.util.Set;

public interface DeviceDiscovererCallback {

    void onDiscoveryFinished(Set<GatewayArloSmartDevice> discoveredDevices);

}
