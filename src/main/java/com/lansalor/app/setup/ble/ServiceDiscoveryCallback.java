package com.lansalor.app.setup.ble;

/**
 * Reports the result of BLE service discovery; success takes no arguments, and failure passes the
 * status code.
 */
public interface ServiceDiscoveryCallback {
    /**
     * Callback for a successful service discovery
     */
    void onServiceDiscoverySuccess();

    /**
     * Callback for any failed service discovery
     *
     * @param status Error code from the service discovery
     */
    void onServiceDiscoveryFailure(int status);
}
