/*
 * Reports the result of GATT service discovery, with an error code on failure.
 */
package com.lansalor.ble.connect;

public interface ServiceDiscoveryCallback {
    void onServiceDiscoverySuccess();
    void onServiceDiscoveryFailure(int errorCode);
}
