package com.lansalor.ble.scan;

import com.lansalor.ble.model.BLEDevice;

/**
 * Receives the results of a BLE scan.
 */
public interface BLEScannerCallback {
    void onScanSuccess(BLEDevice device);

    void onScanFail(String errMsg);

    void onScanningInProgress();

    void onBluetoothDisabled();
}
