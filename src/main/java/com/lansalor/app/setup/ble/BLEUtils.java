/*
 * Reports whether the device's Bluetooth adapter exists and is enabled, using the system
 * BluetoothManager.
 */
package com.lansalor.app.setup.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.lansalor.app.utils.AppSingleton;

public class BLEUtils {

    private static final String TAG = BLEUtils.class.getName();

    public static boolean isBLEOn() {
        BluetoothManager manager = (BluetoothManager) AppSingleton.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        // A missing adapter counts as off, the same as a disabled one.
        if (adapter != null && adapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }
}
