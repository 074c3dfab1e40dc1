package com.lansalor.app.setupnew.discovery;

public interface DeviceDiscoverer {
    /**
     * All timeouts are in milliseconds: 120000, 120000, 1200000, 60000 and 30000.
     */
    int DISCOVERY_TIMEOUT = 2 * 60 * 1000;
    int CHANGE_NETWORK_DISCOVERY_TIMEOUT = 2 * 60 * 1000;
    int LONG_DISCOVERY_TIMEOUT = 20 * 60 * 1000;
    int CAMERA_DISCOVERY_TIMEOUT = 1 * 60 * 1000;
    int SMARTHUB_CAMERA_DISCOVERY_TIMEOUT = 30 * 1000;

    /**
     * The basic call is startDiscovery() method that uses onDiscoveryFinished() method as callback when finished.
     * DiscoveryCallParameters is a POJO object.
     * A Callback interface can be implemented inside the activity and called when the discovery finished.
     *
     *
     * Sample:
     *
     *      DeviceDiscovererSingleton.getInstance().startDiscovery(new DiscoveryCallParameters(mModelIdsSet, deviceTypeString), new DeviceDiscovererCallback() {
     *           @Override                                            <-- called when the discovery finished
     *           public void onDiscoveryFinished(Set<BaseStation> deviceSet) {
     *              ...
     *           }
     *      });
     *
     *
     * stopDiscovery() cancels the running discovery.
     *
     *
     * If you want to discover different device types simultaneously, you will need multiple discoverer objects,
     * no checks about this will be made.
     *
     * @param parameter
     * @param callback
     */
    void startDiscovery(DiscoveryCallParameters parameter, DeviceDiscovererCallback callback);

    void stopDiscovery();
}
