/*
 * Receives the device a BLE scan matched, or a message saying why the scan ended without one.
 */
package com.lansalor.app.setup.ble;

import android.bluetooth.BluetoothDevice;

public interface BLEScannerCallback {

    void onScanSuccess(BluetoothDevice device);

    void onScanFail(String msg);
}
