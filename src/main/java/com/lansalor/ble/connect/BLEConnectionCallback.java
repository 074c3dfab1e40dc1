/*
 * Callback that reports whether a BLE GATT connection succeeded or failed.
 */
package com.lansalor.ble.connect;

public interface BLEConnectionCallback {
    void onConnectionSuccess();

    void onConnectionFailure();
}
