/*
 * Callback receiving the set of base stations when discovery ends.
 */
package com.lansalor.app.setupnew.discovery;

import com.lansalor.devices.camera.BaseStation;

import java.util.Set;

public interface DeviceDiscovererCallback {

    void onDiscoveryFinished(Set<BaseStation> discoveredDevices);

}
