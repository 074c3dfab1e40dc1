/*
 * Receives the connection outcome: success when connected, failure once retries run out.
 */
package com.lansalor.app.setupnew.ble;

public interface BLEConnectionCallback {
    void onConnectionSuccess();

    void onConnectionFailure();
}
