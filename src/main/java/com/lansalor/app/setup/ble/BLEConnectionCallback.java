/*
 * Receives the outcome of a GATT connection: success, or failure once retries run out.
 */
package com.lansalor.app.setup.ble;

public interface BLEConnectionCallback {

    void onConnectionSuccess();

    void onConnectionFailure();
}
