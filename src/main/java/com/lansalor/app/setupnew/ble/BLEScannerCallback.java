/*
 * Receives the scan outcome: the matching device, or why none was found.
 */
package com.lansalor.app.setupnew.ble;

import android.bluetooth.BluetoothDevice;

public interface BLEScannerCallback {
    void onScanSuccess(BluetoothDevice device);

    void onScanFail(String msg);
}
