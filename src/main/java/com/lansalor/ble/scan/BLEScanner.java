package com.lansalor.ble.scan;

/**
 * Scans for BLE devices. startScan looks for one serial number, startScanning discovers every
 * device nearby; each reports to the callback set by initCallback or initNewCallback.
 */
public interface BLEScanner {
    void initCallback(BLEScannerCallback callback);

    void initNewCallback(BLEScannerCallback callback);

    boolean isBluetoothManagerAvailable();

    boolean isBluetoothDisabled();

    void startScanning();

    void startScan();

    void stopScan();
}
