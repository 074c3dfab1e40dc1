/*
 * Contract for starting and stopping device discovery, plus shared timeouts in milliseconds.
 * startDiscovery takes the search parameters, a callback for results, a tracking repo and the
 * device type; stopDiscovery ends the search.
 */
package com.lansalor.app.setup.discovery;

import com.lansalor.app.setup.flow.firebaseanalytics.repo.OnboardingFlowTrackingRepo;
import com.lansalor.devices.enums.DEVICE_TYPE;

public interface DeviceDiscoverer {

    int CAMERA_DISCOVERY_TIMEOUT = 60 * 1000; // 1 minute
    int SMARTHUB_CAMERA_DISCOVERY_TIMEOUT = 30 * 1000; // 30 seconds
    int DISCOVERY_TIMEOUT = 120 * 1000; // 2 minutes
    int CHANGE_NETWORK_DISCOVERY_TIMEOUT = 120 * 1000; // 2 minutes
    int LONG_DISCOVERY_TIMEOUT = 1200 * 1000; // 20 minutes

    void startDiscovery(DiscoveryCallParameters discoveryCallParameters, DeviceDiscovererCallback callback, OnboardingFlowTrackingRepo trackingRepo, DEVICE_TYPE deviceType);

    void stopDiscovery();

}
